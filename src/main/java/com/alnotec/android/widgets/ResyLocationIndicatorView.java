package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnotec.android.R;

/**
 * Circular badge showing a short location code, with an image shown in its place when the text is
 * empty.
 */
public class ResyLocationIndicatorView extends LinearLayout {
    /** The tag. */
    public static final String TAG = "ResyLocationIndicatorView";

    /** The m indicator. */
    protected TextView mIndicator;
    
    /** The m image. */
    private ImageView mImage;
    
    /** The m display text. */
    private String mDisplayText;
    

    /**
     * Standard constructor for programmatic creation.
     *
     * @param context the context
     */
    public ResyLocationIndicatorView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Constructor for inflating via XML.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ResyLocationIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Set text and update text views.
     *
     * @param displayText the new text
     */
    public void setText(String displayText) {
        mDisplayText = displayText;
        populateFields();
    }
    
    /**
     * Inits the view.
     *
     * @param context the context
     */
    protected void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.action_view_location_indicator, this, true);
        mIndicator = (TextView) findViewById(R.id.action_location_text);
        mImage = (ImageView) findViewById(R.id.action_location_image);

        // Text is null at construction, so this turns it into "" and shows the image.
        populateFields();
    }

    /**
     * Populate fields.
     */
    protected void populateFields() {
        // Turning null into "" keeps the length check and equals below safe. It also makes the
        // next null check always true.
        if (mDisplayText == null) {
            mDisplayText = "";
        }
        if (mIndicator != null) {
            if (mDisplayText != null) {
                mIndicator.setText(mDisplayText);

                // A length of exactly 2 uses the two-character size. Any other length, including
                // 0, 1 or 4, uses the three-character size. getDimension returns pixels as a
                // float, truncated here.
                int circleSize = mDisplayText.length() == 2 ? (int) getResources().getDimension(R.dimen.location_circle_two_characters) : (int) getResources().getDimension(R.dimen.location_circle_three_characters);
                mIndicator.setWidth(circleSize);
                mIndicator.setHeight(circleSize);

                // Empty text shows the image but never hides the indicator. Non-empty text shows
                // the indicator and hides the image.
                if (mDisplayText.equals("")) {
                    mImage.setVisibility(View.VISIBLE);
                } else {
                    mIndicator.setVisibility(View.VISIBLE);
                    mImage.setVisibility(View.GONE);
                }
            }
        }
    }
}
