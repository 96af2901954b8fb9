/*
 * Draws one member of a group: a colored circle holding either an icon or indicator text, the
 * member's name, a status icon, an optional pay icon and an optional total. Name, indicator text,
 * state and host flag each have a setter that stores the value and redraws the whole view through
 * updateView. updateView picks the icon, colors and visibility from the state. setTotal and
 * setHasResyPay do not redraw; a stored total only appears when a later updateView runs in one of
 * the two pay states.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alnotec.android.R;

public class GroupMemberView extends RelativeLayout {

    public static final String TAG = "GroupMemberView";

    public static final int STATE_CONFIRMED = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_UNINVITED = 2;
    public static final int STATE_RESY_PAY_SELECTED = 3;
    public static final int STATE_RESY_PAY_UNSELECTED = 4;

    private View mBackground;
    private ImageView mIndicatorIcon;
    private TextView mIndicatorTextView;
    private TextView mGroupMemberText;
    private ImageView mConfirmedIcon;
    private ImageView mPayIcon;
    private TextView mTotal;

    /**
     * A fresh view starts uninvited, so init's first redraw shows the ghost icon on the uninvited
     * color.
     */
    private int mState = STATE_UNINVITED;
    private String mName = "";
    /**
     * This must stay non-null, because updateView calls equals on it and setIndicatorText(null)
     * would throw there.
     */
    private String mIndicatorText = "";
    private boolean mIsHost = false;
    private String mTotalText;

    public GroupMemberView(Context context) {
        super(context);
        init();
    }

    public GroupMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupMemberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setName(String name) {
        mName = name;
        updateView();
    }

    public void setIndicatorText(String indicatorText) {
        mIndicatorText = indicatorText;
        updateView();
    }

    public void setState(int state) {
        mState = state;
        updateView();
    }

    public void setIsHost(boolean isHost) {
        mIsHost = isHost;
        updateView();
    }

    private void init() {
        inflate(getContext(), R.layout.view_group_member, this);

        mBackground = findViewById(R.id.group_member_background);
        mIndicatorIcon = (ImageView) findViewById(R.id.group_member_icon);
        mIndicatorTextView = (TextView) findViewById(R.id.group_member_text);
        mGroupMemberText = (TextView) findViewById(R.id.group_member_name);

        // The circle is set once here; updateIndicatorBackgroundColor recolors it for each state.
        mBackground.setBackgroundResource(R.drawable.group_circle);

        mPayIcon = (ImageView) findViewById(R.id.group_member_pay_icon);
        mConfirmedIcon = (ImageView) findViewById(R.id.group_member_status_icon);

        mPayIcon.setVisibility(View.GONE);
        mTotal = (TextView) findViewById(R.id.group_member_total);
        // The first redraw uses the defaults: uninvited state, empty name and empty indicator
        // text.
        updateView();
    }

    private void updateView() {
        // Each branch sets only some properties and nothing resets the rest, so values such as the
        // white name color or a visible total from a pay state remain after switching to another
        // state.
        switch (mState) {
            case STATE_CONFIRMED:
                mGroupMemberText.setEnabled(true);
                mIndicatorIcon.setImageResource(R.drawable.ic_pacman);
                updateIndicatorBackgroundColor(ContextCompat.getColor(getContext(), R.color.group_member_confirmed_background));
                // mIsHost is read only in this state; the host icon leaves the content description
                // as the previous state left it.
                if (mIsHost)
                    mConfirmedIcon.setImageResource(R.drawable.ic_host);
                else {
                    mConfirmedIcon.setContentDescription(getContext().getString(R.string.accessibility_booking_detail_confirmed));
                    mConfirmedIcon.setImageResource(R.drawable.ic_confirmed_check);
                }
                mConfirmedIcon.setVisibility(View.VISIBLE);

                break;
            case STATE_PENDING:
                mGroupMemberText.setEnabled(false);
                mIndicatorIcon.setImageResource(R.drawable.ic_pacman);
                updateIndicatorBackgroundColor(ContextCompat.getColor(getContext(), R.color.group_member_invited_background));
                mConfirmedIcon.setContentDescription(getContext().getString(R.string.accessibility_booking_detail_pending));
                mConfirmedIcon.setImageResource(R.drawable.ic_guest_pending);
                mConfirmedIcon.setVisibility(View.VISIBLE);
                break;
            case STATE_RESY_PAY_SELECTED:
                // The pay states change neither the indicator icon nor the name's enabled flag;
                // both keep whatever the previous state set.
                mGroupMemberText.setTextColor(Color.WHITE);
                updateIndicatorBackgroundColor(ContextCompat.getColor(getContext(), R.color.group_member_confirmed_background));
                mConfirmedIcon.setImageResource(R.drawable.ic_success_check);
                mConfirmedIcon.setVisibility(View.VISIBLE);
                mTotal.setVisibility(View.VISIBLE);
                mTotal.setTextColor(ContextCompat.getColor(getContext(), R.color.resy_green));
                // Shows whatever setTotal stored before this redraw; a null total leaves the text
                // view empty.
                mTotal.setText(mTotalText);
                break;
            case STATE_RESY_PAY_UNSELECTED:
                mGroupMemberText.setTextColor(Color.WHITE);
                updateIndicatorBackgroundColor(ContextCompat.getColor(getContext(), R.color.group_member_uninvited_background));
                mConfirmedIcon.setImageResource(R.drawable.light_circle);
                mConfirmedIcon.setVisibility(View.VISIBLE);
                mTotal.setVisibility(View.VISIBLE);
                mTotal.setTextColor(Color.WHITE);
                mTotal.setText(mTotalText);
                break;
            case STATE_UNINVITED:
            // Any unknown state value falls through to the uninvited look.
            default:
                mGroupMemberText.setEnabled(false);
                mIndicatorIcon.setImageResource(R.drawable.ic_ghost);
                updateIndicatorBackgroundColor(ContextCompat.getColor(getContext(), R.color.group_member_uninvited_background));
                mConfirmedIcon.setVisibility(View.GONE);
                break;
        }

        mGroupMemberText.setText(mName);
        mIndicatorTextView.setText(mIndicatorText);

        // The indicator text and icon are exclusive: "3" shows only the text, while "" shows the
        // icon that the state chose above.
        if (!mIndicatorText.equals("")) {
            mIndicatorIcon.setVisibility(View.GONE);
        } else {
            mIndicatorIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the pay icon's visibility changes; the view is not redrawn.
     */
    public void setHasResyPay(boolean hasResyPay) {
        if (hasResyPay) {
            mPayIcon.setVisibility(View.VISIBLE);
        } else {
            mPayIcon.setVisibility(View.GONE);
        }
    }

    public void setTotal(String total) {
        // No redraw happens here; call this before setState or another redrawing setter for the
        // total to appear.
        mTotalText = total;
    }

    public String getName() {
        return mName;
    }

    public int getState() {
        return mState;
    }

    private void updateIndicatorBackgroundColor(int color) {
        // mutate gives this view its own copy of the drawable's state, so recoloring it leaves
        // other views that use the same circle resource unchanged; the cast requires that resource
        // to be a GradientDrawable.
        GradientDrawable bgDrawable = (GradientDrawable) mBackground.getBackground().mutate();
        bgDrawable.setShape(GradientDrawable.OVAL);
        bgDrawable.setColor(color);
    }
}
