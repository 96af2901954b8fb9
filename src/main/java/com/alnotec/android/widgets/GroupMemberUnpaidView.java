/*
 * Shows a label and an amount as two text views inflated from a layout into this FrameLayout. Both
 * are set together through setValues, and the strings are displayed exactly as given, with no
 * formatting of the amount.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnotec.android.R;

public class GroupMemberUnpaidView extends FrameLayout {

    public static final String TAG = "GroupMemberUnpaidView";

    private TextView mLabel;
    private TextView mAmount;

    public GroupMemberUnpaidView(Context context) {
        super(context);
        init();
    }

    public GroupMemberUnpaidView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupMemberUnpaidView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating into this view attaches the layout's children here, so the lookups below can
        // find them; every constructor runs init, so setValues always has both views.
        inflate(getContext(), R.layout.view_group_member_unpaid, this);

        mLabel = (TextView) findViewById(R.id.group_member_unpaid_label);
        mAmount = (TextView) findViewById(R.id.group_member_unpaid_amount);
    }

    public void setValues(String label, String amount) {
        mLabel.setText(label);
        mAmount.setText(amount);
    }

}
