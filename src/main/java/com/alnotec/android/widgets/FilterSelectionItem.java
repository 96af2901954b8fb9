/*
 * Renders one selectable filter entry: a main text view plus an optional short label, inflated
 * from a layout into this LinearLayout. Clicking the item calls setSelectedState(STATE_SELECTED),
 * which restyles it from inputs set beforehand. Those inputs are custom colors from
 * setDisplayColors, the default flag from the constructor, and the long-text mode that setLongText
 * or setAsMyLocation switch on. Set text and colors first, since setSelectedState reads
 * mDisplayString, mBGColor and mFontColor as they are when it runs.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alnotec.android.R;

import java.util.Locale;

public class FilterSelectionItem extends LinearLayout {

    public static final String TAG = "FilterSelectionItem";

    public static final int STATE_SELECTED = 0;
    public static final int STATE_CLEAR = 2;
    public static final int STATE_COMING_SOON = 3;

    private TextView mText;
    private TextView mLabelText;
    private LinearLayout mRootView;
    private String mDisplayString;


    public static final String MY_LOCATION_ID = "my location";

    /**
     * Once setLongText sets this to true, nothing here sets it back, so from then on
     * setSelectedState styles the whole item instead of only the text view.
     */
    public boolean mIsLongText = false;
    public boolean mIsDefault = false;
    public boolean mIsSelected = false;

    /**
     * Zero doubles as the marker for no custom colors; setSelectedState uses the custom styling
     * only when this is non-zero.
     */
    private int mBGColor;
    private int mFontColor;

    public FilterSelectionItem(Context context) {
        super(context);
        initView(context);
    }

    public FilterSelectionItem(Context context, boolean isDefault) {
        super(context);
        mIsDefault = isDefault;
        initView(context);
    }

    public FilterSelectionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's children to this view, which is why
        // the findViewById calls below can find them.
        inflater.inflate(R.layout.filter_selection_item, this, true);

        mRootView = (LinearLayout) findViewById(R.id.filter_root_view);
        mLabelText = (TextView) findViewById(R.id.filter_item_label_text);
        mText = (TextView) findViewById(R.id.filter_item_text);
        // The label stays hidden until setLabelText makes it visible.
        mLabelText.setVisibility(GONE);

        // A click only ever selects; no code here deselects on a second click, so deselecting
        // needs an explicit setSelectedState call with another state.
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setSelectedState(STATE_SELECTED);
            }
        });
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(minWidth);
        // The minimum is forwarded to the inflated root as well, so the inner content gets the
        // same lower bound as the outer container.
        mRootView.setMinimumWidth(minWidth);

    }

    public void setSelectedState(int state) {
        // Only STATE_SELECTED counts as selected; STATE_CLEAR, STATE_COMING_SOON and any other
        // value leave mIsSelected false.
        mIsSelected = state == STATE_SELECTED;
        if (!mIsLongText) {
            // Custom colors take precedence over every state-specific branch below, including the
            // default and coming-soon looks.
            if (this.mBGColor != 0) {
              this.mText.setTextColor(this.mFontColor);
              if (!mIsSelected ) {
                this.mText.setBackgroundResource(R.drawable.filter_white_background); 
              } else {
                this.mText.setBackgroundResource(R.drawable.filter_white_background_stroke); 
              }


              // The cast requires both white background resources to be shape drawables;
              // GradientDrawable takes the corner radius of 5 in pixels.
              GradientDrawable bgShape = (GradientDrawable)  this.mText.getBackground();
              bgShape.setShape(GradientDrawable.RECTANGLE);
              bgShape.setCornerRadius(5);
              bgShape.setColor(this.mBGColor);

            } else if (state == STATE_SELECTED) {
                mText.setTextColor(getContext().getResources().getColor(R.color.filter_selected_text_color));
                mLabelText.setTextColor(Color.WHITE);
                mText.setBackgroundResource(R.drawable.filter_selected_background);
            } else if ( mIsDefault ) {
                mText.setTextColor(getContext().getResources().getColor(R.color.filter_text_color));
                mText.setBackgroundResource(R.drawable.filter_curent_background);
                mLabelText.setTextColor(getContext().getResources().getColor(R.color.filter_text_color));
            } else if (state == STATE_COMING_SOON) {
                mText.setTextColor(Color.WHITE);
                mText.setBackgroundResource(R.drawable.filter_coming_soon_background);
            } else {
                mText.setTextColor(getContext().getResources().getColor(R.color.filter_text_color));
                mLabelText.setTextColor(getContext().getResources().getColor(R.color.filter_text_color));
                mText.setBackgroundResource(0);
            }
        } else {
            // In long-text mode the background goes on the whole item rather than on mText, so it
            // also covers the horizontal padding that setLongText adds.
            if (state == STATE_SELECTED) {
                mText.setTextColor(Color.WHITE);
                setBackgroundResource(R.drawable.service_filter_selected_background);
            } else {
                mText.setTextColor(getContext().getResources().getColor(R.color.filter_text_color));
                setBackgroundResource(0);
            }

            // Re-running setLongText reapplies wrap-content sizing, the padding and the stored
            // text after the background change.
            setLongText(mDisplayString);
        }
    }

    public void setLabelText(String newText) {
        mLabelText.setVisibility(VISIBLE);
        // Text that is not exactly three characters long is cut to its first character, e.g.
        // "Dinner" becomes "D" while "Bar" stays whole; an empty string makes substring throw, so
        // callers must pass at least one character.
        String filteredText = (newText.length() != 3) ? newText.substring(0, 1) : newText;
        mLabelText.setText(filteredText.toUpperCase(Locale.getDefault()));
    }

    public void setText(String newText) {
        // Stored so that long-text restyling in setSelectedState can put the same text back.
        mDisplayString = newText;
        mText.setText(newText);
    }

    public void setLongText(String newText) {
        mDisplayString = newText;
        mIsLongText = true;
        // The layout params are edited in place and then set again, so the text view re-measures
        // to fit its content.
        final ViewGroup.LayoutParams layoutParams = mText.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int padding = Math.round(getResources().getDimension(R.dimen.filter_location_padding));
        // Padding is horizontal only; the top and bottom padding is set to zero.
        setPadding(padding, 0, padding, 0);
        mText.setLayoutParams(layoutParams);
        mText.setText(mDisplayString);
        // All-caps is turned off so that mixed-case text shows as given.
        mText.setAllCaps(false);
    }

    public void setAsMyLocation() {
        // The leading space separates the text from the arrow icon that the next line places at
        // its start.
        setLongText(" " + getContext().getString(R.string.location_my_location));
        mText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_location_arrow), null, null, null);
    }

    public void setDisplayColors(String bgColor, String fontColor) {
      try {
        // Colors are passed without the leading #, e.g. "FF0000" parses to opaque red; a malformed
        // value, including null which becomes "#null", throws and falls back to 0.
        this.mBGColor = Color.parseColor("#" + bgColor);
      } catch (Exception e) {
        this.mBGColor = 0;
      }

      try {
        this.mFontColor = Color.parseColor("#" + fontColor);
      } catch(Exception e) {
        this.mFontColor = 0;
      }
      
    }

    /**
     * Goes through setLabelText, so the same length rule and non-empty requirement apply to the
     * label.
     */
    public void setDisplayText(String label, String title) {
        setLabelText(label);
        setText(title);
    }

}
