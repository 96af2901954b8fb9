/*
 * A row of four shift buttons offering a single choice, where tapping the chosen button again
 * clears the choice. Each button has its own click listener. The listener clears all buttons,
 * selects the tapped one and calls the matching ShiftSelectionListener method; if the button was
 * already selected, it clears all and calls onCleared instead. setSelection reuses these same
 * listeners, so choosing in code acts like a tap, and setLabels decides which buttons appear.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alnotec.android.R;

public class ResyShiftFilter extends FrameLayout {

    private ShiftButton mFirstButton;
    private ShiftButton mSecondButton;
    private ShiftButton mThirdButton;
    private ShiftButton mFourthButton;
    private ShiftSelectionListener mListener;

    public ResyShiftFilter(Context context) {
        super(context);
        init();
    }

    public ResyShiftFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResyShiftFilter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public interface ShiftSelectionListener {
        void onFirstSelected();
        void onSecondSelected();
        void onThirdSelected();
        void onFourthSelected();
        void onCleared();
    }

    /**
     * Calls the click listener directly, so it toggles: setSelection(2) while the second button is
     * selected deselects it and fires onCleared. The index counts from 1, and values outside 1 to
     * 4 do nothing. Hidden buttons are selected the same way.
     */
    public void setSelection(int index) {
        switch (index) {
            case 1 : mOneListener.onClick(mFirstButton);
                break;
            case 2 : mTwoListener.onClick(mSecondButton);
                break;
            case 3 : mThreeListener.onClick(mThirdButton);
                break;
            case 4 : mFourListener.onClick(mFourthButton);
        }
    }


    /**
     * A null label hides that button with GONE instead of setting text, and a non-null label makes
     * it visible again, so each call sets all four. Hiding a button leaves its selection as it
     * was.
     */
    public void setLabels(String one, String two, String three, String four) {
        if (one != null) {
            mFirstButton.setVisibility(VISIBLE);
            mFirstButton.setLabel(one);
        } else {
            mFirstButton.setVisibility(GONE);
        }


        if (two != null) {
            mSecondButton.setVisibility(VISIBLE);
            mSecondButton.setLabel(two);
        } else {
            mSecondButton.setVisibility(GONE);
        }

        if (three != null) {
            mThirdButton.setVisibility(VISIBLE);
            mThirdButton.setLabel(three);
        } else {
            mThirdButton.setVisibility(GONE);
        }


        if (four != null) {
            mFourthButton.setVisibility(VISIBLE);
            mFourthButton.setLabel(four);
        } else {
            mFourthButton.setVisibility(GONE);
        }

    }

    /**
     * Unlike tapping a selected button, this deselects every button without calling onCleared.
     */
    public void clearSelection() {
        clearButtons();
    }

    public void setShiftSelectionListener(ShiftSelectionListener listener) {
        mListener = listener;
    }

    private void init() {
        inflate(getContext(), R.layout.view_shift_filter, this);

        mFirstButton = findViewById(R.id.option_one_shift_filter);
        mSecondButton = findViewById(R.id.option_two_shift_filter);
        mThirdButton = findViewById(R.id.option_three_shift_filter);
        mFourthButton = findViewById(R.id.option_four_shift_filter);

        mFirstButton.setOnClickListener(mOneListener);
        mSecondButton.setOnClickListener(mTwoListener);
        mThirdButton.setOnClickListener(mThreeListener);
        mFourthButton.setOnClickListener(mFourListener);
    }

    private void clearButtons() {
        mFirstButton.isSelected(false);
        mSecondButton.isSelected(false);
        mThirdButton.isSelected(false);
        mFourthButton.isSelected(false);
    }

    private void selectButton(ShiftButton button) {
        button.isSelected(true);
    }

    /**
     * Only notifies the listener; the caller has already cleared the buttons.
     */
    private void clearAll() {
        if (mListener != null) {
            mListener.onCleared();
        }
    }

    /**
     * The four listeners differ only in which listener method they call. Clearing before selecting
     * leaves only the tapped button selected. Tapping an already selected button clears all four
     * and reports onCleared.
     */
    private View.OnClickListener mOneListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final ShiftButton touched = (ShiftButton) view;
            if (!touched.isSelected()) {
                clearButtons();
                selectButton(touched);
                if (mListener != null) {
                    mListener.onFirstSelected();
                }
            } else {
                clearButtons();
                clearAll();
            }
        }
    };

    private View.OnClickListener mTwoListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final ShiftButton touched = (ShiftButton) view;
            if (!touched.isSelected()) {
                clearButtons();
                selectButton(touched);
                if (mListener != null) {
                    mListener.onSecondSelected();
                }
            } else {
                clearButtons();
                clearAll();
            }
        }
    };

    private View.OnClickListener mThreeListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final ShiftButton touched = (ShiftButton) view;
            if (!touched.isSelected()) {
                clearButtons();
                selectButton(touched);
                if (mListener != null) {
                    mListener.onThirdSelected();
                }
            } else {
                clearButtons();
                clearAll();
            }
        }
    };

    private View.OnClickListener mFourListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final ShiftButton touched = (ShiftButton) view;
            if (!touched.isSelected()) {
                clearButtons();
                selectButton(touched);
                if (mListener != null) {
                    mListener.onFourthSelected();
                }
            } else {
                clearButtons();
                clearAll();
            }
        }
    };

}
