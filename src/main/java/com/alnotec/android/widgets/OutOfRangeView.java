/*
 * Inflates a view whose header is filled from a string resource, holding the header and
 * description text views.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnotec.android.R;

public class OutOfRangeView extends FrameLayout {

    public static final String TAG = OutOfRangeView.class.getSimpleName();

    private ResyTextView mHeaderText;
    private TextView mDescriptionText;

    public OutOfRangeView(Context context) {
        super(context);
        init();
    }

    public OutOfRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OutOfRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all constructors; the header text is set once here, when the layout is inflated.
     */
    private void init() {
        inflate(getContext(), R.layout.view_out_of_range, this);
        mHeaderText = findViewById(R.id.out_of_range_header);
        mDescriptionText = findViewById(R.id.out_of_range_text);

        mHeaderText.setText(getContext().getString(R.string.location_too_far_title));
    }

    public void setDistance(String distance) {

    }
}
