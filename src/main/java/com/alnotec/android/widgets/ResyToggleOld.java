/*
 * A frame layout holding an icon and a label that flips between unselected and selected on each
 * click. The selected state is shown by activating the icon and its container and colouring the
 * label. The click listener flips mCurrentState and calls updateView. The label and icon setters
 * also call updateView, so new content is drawn in the current state's colours.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alnotec.android.R;
import com.alnotec.android.enums.ToggleType;

public class ResyToggleOld extends FrameLayout {

    public static final String TAG = "ResyToggleOld";

    private RelativeLayout mIconLayout;
    private ImageView mIcon;
    private TextView mText;

    private int mCurrentState;

    private static final int STATE_UNSELECTED = 0;
    private static final int STATE_SELECTED = 1;

    public ResyToggleOld(Context context) {
        super(context);
        init();
    }

    public ResyToggleOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResyToggleOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts unselected, but updateView is not run here, so the first look comes from the
        // layout until a click or a setter runs.
        mCurrentState = STATE_UNSELECTED;
        inflate(getContext(), R.layout.view_resy_toggle, this);

        mIconLayout = findViewById(R.id.resy_toggle_icon_layout);
        mIcon = findViewById(R.id.resy_toggle_icon);
        mText = findViewById(R.id.resy_toggle_text);
        setOnClickListener(mClickListener);
    }

    /**
     * init sets this as the view's only click listener, so a caller's setOnClickListener would
     * replace it and stop the toggling.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mCurrentState == STATE_UNSELECTED) {
                mCurrentState = STATE_SELECTED;
            } else {
                mCurrentState = STATE_UNSELECTED;
            }
            updateView();
        }
    };

    private void updateView() {
        if (mCurrentState == STATE_SELECTED) {
            mIconLayout.setActivated(true);
            mIcon.setActivated(true);
            mText.setTextColor(ContextCompat.getColor(getContext(), R.color.resy_red));
        } else {
            mIconLayout.setActivated(false);
            mIcon.setActivated(false);
            mText.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
        }
    }

    public void setLabel(int labelId) {
        mText.setText(labelId);
        updateView();
    }

    public void setIconSelector(int icon) {
        mIcon.setImageResource(icon);
        updateView();
    }

    /**
     * Sets the icon before the label; each step calls updateView, so the view is refreshed twice.
     */
    public void setType(ToggleType toggle) {
        setIconSelector(toggle.getIcon());
        setLabel(toggle.getLabel());
    }

    /**
     * Overrides View.isSelected to return the click-toggled state, so setSelected does not change
     * what it returns.
     */
    @Override
    public boolean isSelected() {
        return (mCurrentState == STATE_SELECTED) ? true : false;
    }
}
