/*
 * A linear layout that shows its close icon child only while it is selected, and removes the icon
 * from layout otherwise.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alnotec.android.R;

public class TokenLayout extends LinearLayout {

    public TokenLayout(final Context context) {
        super(context);
    }

    public TokenLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
        // The icon is looked up on every call. A descendant with the id close_icon must exist,
        // since setVisibility is called on the result directly.
        View closeIcon = findViewById(R.id.close_icon);

        if (isSelected) {
            closeIcon.setVisibility(VISIBLE);
        } else {
            closeIcon.setVisibility(GONE);
        }
    }
}
