/*
 * Inflates a single text indicator into this layout, shows a stored label in capitals, and
 * switches its background between open and closed drop-down drawables. setText stores the label
 * and passes it to populateFields, which changes nothing while the indicator or the label is null.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnotec.android.R;

public class ResyDropDownView extends LinearLayout {
    /** The tag. */
    public static final String TAG = "ResyDropDownView";

    /** The m indicator. */
    protected TextView mIndicator;
    
    /** The m display text. */
    private String mDisplayText;
    
    /**
     * Standard constructor for programmatic creation.
     */
    public ResyDropDownView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Constructor for inflating via XML.
     */
    public ResyDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Set label and update text views.
     *
     * @param displayText the new text
     */
    public void setText(String displayText) {
        mDisplayText = displayText;
        populateFields();
    }
    
    /**
     * Get label.
     *
     * @return the text
     */
    public String getText() {
        return mDisplayText;
    }
    
    protected void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view, so the findViewById call below can find the
        // indicator.
        inflater.inflate(R.layout.action_view_drop_text, this, true);
        mIndicator = (TextView) findViewById(R.id.action_drop_text);
        mIndicator.setAllCaps(true);
        
        // During construction mDisplayText is still null, so this call leaves the text from the
        // layout in place.
        populateFields();
    }

    /**
     * Sets the state rather than querying it: true picks the open background, and false picks the
     * closed one.
     */
    public void isOpen(boolean isOpen) {
        if (isOpen) {
            mIndicator.setBackgroundResource(R.drawable.background_drop_down_open);
        } else {
            mIndicator.setBackgroundResource(R.drawable.background_drop_down);
        }
    }

    protected void populateFields() {
        if (mIndicator != null) {
            // A null label leaves the indicator's previous text unchanged instead of clearing it.
            if (mDisplayText != null) {
                mIndicator.setText(mDisplayText);
            }
        }
    }
}
