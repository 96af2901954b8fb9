/*
 * Displays a filter as an image loaded from a URL plus a text label, both dimmed to 0.7 opacity
 * until toggled. The label and URL are kept in fields as well as pushed to the views, and
 * onAttachedToWindow applies them again. toggleFilterState flips a visible flag and then either
 * hides the content or, in clear mode, highlights it; resetView restores the dimmed look.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.alnotec.android.R;

public class FilterView extends RelativeLayout {

    public static final String TAG = "FilterView";

    private TextView mTextView;
    private SmartImageView mImageView;

    private String mImageURL;
    private String mLabel;

    private boolean mVisible = true;

    public FilterView(Context context) {
        super(context);
        init();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_filter, this, true);

        mTextView = (TextView) findViewById(R.id.view_filter_text_view);
        mImageView = (SmartImageView) findViewById(R.id.view_filter_image_view);

        // init runs inside each constructor before any setter can be called, so these fields are
        // still null at this point; onAttachedToWindow applies the values later.
        if (mLabel != null)
            mTextView.setText(mLabel);
        if (mImageURL != null)
            mImageView.setImageUrl(mImageURL);
        mTextView.setAlpha(0.7f);
        mImageView.setAlpha(0.7f);
    }

    public void setLabel(String label) {
        mLabel = label;
        // The null check covers calls made before init has found the views.
        if (mTextView != null)
            mTextView.setText(label);
    }

    public void setImageURL(String url) {
        mImageURL = url;
        if (mImageView != null)
            mImageView.setImageUrl(url);
    }

    public boolean toggleFilterState(boolean isClear) {
        mVisible = !mVisible;

        // Showing again restores visibility and the 0.7 dim, but it leaves alone any background
        // that the clear branch set; resetView removes it.
        if (mVisible) {
            mImageView.setVisibility(VISIBLE);
            mTextView.setVisibility(VISIBLE);
            mTextView.setAlpha(0.7f);
            mImageView.setAlpha(0.7f);
        } else {
            // With isClear the content stays visible at full opacity on a highlighted background,
            // even though mVisible is now false and false is what gets returned.
            if (isClear) {
                mImageView.setAlpha(1);
                mTextView.setAlpha(1);
                setBackgroundResource(R.drawable.service_filter_selected_background);
            } else {
                mImageView.setVisibility(GONE);
                mTextView.setVisibility(GONE);
            }
        }

        return mVisible;
    }

    /**
     * The visible flag and the child visibility are left as they are, so the next toggle still
     * flips from the current flag.
     */
    public void resetView() {
        mTextView.setAlpha(0.7f);
        mImageView.setAlpha(0.7f);
        setBackgroundResource(0);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Applies the stored label and URL again whenever the view is attached.
        if (mLabel != null)
            mTextView.setText(mLabel);
        if (mImageURL != null)
            mImageView.setImageUrl(mImageURL);

    }
}
