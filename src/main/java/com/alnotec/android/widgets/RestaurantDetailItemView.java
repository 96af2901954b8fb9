/*
 * A reusable restaurant-detail row that shows an icon, an optional upper-cased header, and body
 * text given either as one string, a string with a small letter-spaced subtext, or a list of rows.
 * The constructors inflate the layout and read XML attributes, which can set the icon, the header,
 * and a bullet drawable kept for later list rows. The icon comes from a drawable resource or from
 * a URL; for a URL, Glide downloads the file and mSVGListener parses it as SVG and puts the
 * rendered view into the icon holder. The populateItem overloads call the individual setters in a
 * fixed order.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;
import com.alnotec.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class RestaurantDetailItemView extends FrameLayout {
    /**
     * Separator placed between the content and its subtext: two spaces, an em dash, two spaces;
     * setContent(String, String) also spreads it out letter by letter.
     */
    private static final String EM_DASH = "  —  ";

    private ImageView mImage;
    private TextView mHeader;
    private TextView mContent;
    private LinearLayout mListContent;
    private RelativeLayout mIconHolder;

    /**
     * Bullet drawable from the XML attribute; 0 means none, so setListContent builds text-only
     * bullet rows instead of icon rows.
     */
    private int mBulletResourceId = 0;


    public RestaurantDetailItemView(Context context) {
        super(context);
        init(null);
    }

    public RestaurantDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RestaurantDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The layout must be inflated into this frame before the findViewById lookups below, or
        // they return null.
        inflate(getContext(), R.layout.view_restaurant_detail_item, this);

        mImage = (ImageView) findViewById(R.id.detail_item_image);
        mHeader = (TextView) findViewById(R.id.detail_item_header);
        mContent = (TextView) findViewById(R.id.detail_item_content);
        mListContent = (LinearLayout) findViewById(R.id.detail_item_list_container);
        mIconHolder = (RelativeLayout) findViewById(R.id.detail_item_icon_holder);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RestaurantDetailItemView);
            // Loops only over the attributes actually set in XML; getIndex maps each position back
            // to its styleable index.
            for (int i = 0, j = ta.length(); i < j; i++) {
                int attr = ta.getIndex(i);
                // styleable indices: 0 = image, 1 = bullet, 2 = header
                switch (attr) {
                    case 0:
                        setImage(ta.getResourceId(attr, 0));
                        break;
                    case 1:
                        mBulletResourceId = ta.getResourceId(attr, 0);
                        break;
                    case 2:
                        int resourceId = ta.getResourceId(attr, 0);
                        // A header resource id of 0 means the attribute had no resource, so no
                        // header is set and the header view keeps its layout default.
                        if (resourceId > 0) {
                            setHeader(getContext().getString(resourceId));
                        }
                        break;
                }
            }
            // The TypedArray is recycled once every attribute has been read.
            ta.recycle();
        }
    }

    /**
     * Sets the image icon
     *
     * @param drawableResId
     */
    public void setImage(int drawableResId) {
        // The icon holder is hidden by default in some states, so every icon setter makes it
        // visible again.
        mIconHolder.setVisibility(VISIBLE);
        mImage.setImageResource(drawableResId);
    }

    /**
     * Renders a downloaded file as SVG. Glide only delivers the raw file, so parsing and placing
     * the view happen here instead of in the target.
     */
    private RequestListener<File> mSVGListener = new RequestListener<File>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
            // Returning false leaves failure handling to Glide; the icon holder keeps whatever it
            // already shows.
            return false;
        }

        @Override
        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {

            InputStream svgStream = null;
            SVG svg = null;

            try {
                svgStream = new FileInputStream(resource);
                svg = SVG.getFromInputStream(svgStream);
            } catch (FileNotFoundException fnfe) {
                Log.w("RestaurantDetailItemVie", "Could not find file.");
            } catch (SVGParseException spe) {
                Log.w("RestaurantDetailItemVie", "Could not parse SVG.");
            } finally {
                // The stream is closed in finally so it is released even when parsing fails.
                if (svgStream != null) {
                    try {
                        svgStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            // svg stays null when the file was missing or could not be parsed, and then the icon
            // holder is left unchanged.
            if (svg != null) {
                SVGImageView svgImageView = new SVGImageView(getContext());
                svgImageView.setSVG(svg);
                // The icon dimension is in pixels as a float; it is rounded so the SVG view is a
                // square of whole pixels.
                int size = Math.round(getContext().getResources().getDimension(R.dimen.item_icon_size));
                svgImageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                // Any SVG view from an earlier load is removed first so repeated setImage calls do
                // not stack icons; iterating backwards keeps the remaining indices valid after
                // each removal.
                for (int i = mIconHolder.getChildCount() - 1; i >= 0; i--) {
                    if (mIconHolder.getChildAt(i) instanceof SVGImageView) {
                        mIconHolder.removeViewAt(i);
                    }
                }
                mIconHolder.addView(svgImageView);
            }

            // Returning false lets Glide also hand the file to simpleTarget, which ignores it.
            return false;
        }
    };

    /**
     * Sets the image icon
     *
     * @param url
     */
    public void setImage(String url) {
        // A null or empty URL does nothing: no request is started and the holder's visibility is
        // unchanged.
        if (url != null && !url.equals("")) {
            Uri svgUri = Uri.parse(url);
            // The application context ties the request to the application rather than the hosting
            // screen; asFile makes Glide hand over the cached file so mSVGListener can parse it.
            Glide.with(getContext().getApplicationContext())
                    .asFile()
                    .listener(mSVGListener)
                    .load(svgUri)
                    .into(simpleTarget);
            // The holder is shown at once even though the SVG arrives asynchronously later.
            mIconHolder.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the header text
     *
     * @param header
     */
    public void setHeader(String header) {
        // A null or empty header hides the header view so it takes no space.
        if (header == null || header.equals("")) {
            mHeader.setVisibility(GONE);
        } else {
            mHeader.setVisibility(VISIBLE);
            // toUpperCase without an argument uses the device's default locale.
            mHeader.setText(header.toUpperCase());
        }
    }

    /**
     * Sets the content text
     *
     * @param content
     */
    public void setContent(String content) {
        // Always forces the content view visible, since setListContent may have hidden it.
        mContent.setVisibility(VISIBLE);
        mContent.setText(content);
    }

    /**
     * Sets the content text with a subtext included
     *
     * @param content
     * @param subtext
     */
    public void setContent(String content, String subtext) {
        if (subtext == null) {
            setContent(content);
        } else {
            // Example: subtext "abc" gives "  —  ABC" (8 chars); the loop walks i from 7 down to 1
            // and inserts a no-break space before each character except the first, giving 15
            // chars. Inserting from the end keeps lower indices unshifted, and earlier spans shift
            // with later insertions so they still cover their space.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(EM_DASH + subtext.toUpperCase());
            for (int i = stringBuilder.length() - 1; i >= 1; i--) {
                stringBuilder.insert(i, "\u00A0");
                // Each inserted no-break space is squeezed to a fifth of its width, producing
                // slight letter spacing.
                stringBuilder.setSpan(new ScaleXSpan(.2f), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The whole subtext, separator included, is drawn at three quarters of the content's
            // text size.
            stringBuilder.setSpan(new RelativeSizeSpan(0.75f), 0, stringBuilder.length(), 0);
            // The plain content is followed by the styled subtext; concat keeps the spans.
            mContent.setText(TextUtils.concat(content, stringBuilder));
        }
    }

    /**
     * Both branches show the content view and set the text.
     */
    public void setContent(String text, boolean showAnyway) {
        if (showAnyway) {
            setContent(text);
        } else {
            mContent.setVisibility(VISIBLE);
            mContent.setText(text);
        }
    }


    /**
     * Sets the list of contents for a list compound view
     *
     * @param content
     */
    public void setListContent(String[] content) {
        // Two or more entries build one compound row each, using the bullet drawable from XML as
        // an icon when one was set, and hide the single-text view.
        if (content != null && content.length > 1) {
            mListContent.setVisibility(VISIBLE);
            // Old rows are cleared so repeated calls replace the list rather than append to it.
            mListContent.removeAllViews();
            for (String s : content) {
                ResyCompoundView vw = new ResyCompoundView(getContext());
                if (mBulletResourceId > 0) {
                    vw.setContent(mBulletResourceId, s);
                } else {
                    vw.setContent(s);
                }
                mListContent.addView(vw);
            }
            mContent.setVisibility(GONE);
        } else if (content != null && content.length == 1) {
            mListContent.setVisibility(GONE);
            // A one-entry array is shown as plain content instead of a list.
            setContent(content[0]);
        } else {
            // A null or empty array hides the list; the single-text view keeps its previous state.
            mListContent.setVisibility(GONE);
        }
    }

    /**
     * Populates the item with an icon, single text content string, and header (The simplest of the populate methods)
     *
     * @param drawableResId
     * @param header
     * @param content
     */
    public void populateItem(int drawableResId, String header, String content) {
        // Each populateItem overload calls the setters for the parts it covers; parts it omits
        // keep their current state.
        setImage(drawableResId);
        setHeader(header);
        setContent(content);
    }

    /**
     * Populates the item with an icon, list text content array, and header
     *
     * @param drawableResId
     * @param header
     * @param contentArray
     */
    public void populateItem(int drawableResId, String header, String[] contentArray) {
        setImage(drawableResId);
        setHeader(header);
        setListContent(contentArray);
    }

    /**
     * Populates the item with an icon, single text content string, and no header
     *
     * @param drawableResId
     * @param content
     */
    public void populateItem(int drawableResId, String content) {
        setImage(drawableResId);
        setContent(content);
    }

    /**
     * Populates the item with an icon, list text content array, and no header
     *
     * @param drawableResId
     * @param contentArray
     */
    public void populateItem(int drawableResId, String[] contentArray) {
        setImage(drawableResId);
        setListContent(contentArray);
    }

    /**
     * Populates the item with an icon, text content string, subtitle content string, and header (Same as the original populate but with a small subtext next to the content)
     *
     * @param drawableResId
     * @param header
     * @param content
     * @param contentSubtext
     */
    public void populateItem(int drawableResId, String header, String content, String contentSubtext) {
        setImage(drawableResId);
        setHeader(header);
        setContent(content, contentSubtext);
    }


    /**
     * No-op target required by Glide's into(); the rendering happens in mSVGListener before this
     * is reached.
     */
    private SimpleTarget<File> simpleTarget = new SimpleTarget<File>(){

        @Override
        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {

        }
    };

    /**
     * Same as the four-argument populateItem, but the icon is loaded from a URL as SVG instead of
     * from a drawable resource.
     */
    public void populateItem(String iconUrl, String header, String content, String contentSubtext){
        setImage(iconUrl);
        setHeader(header);
        setContent(content, contentSubtext);
    }
}
