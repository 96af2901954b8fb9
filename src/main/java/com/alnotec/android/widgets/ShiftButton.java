/*
 * A tab-like button with a label and an underline. isSelected(boolean) switches between full
 * opacity, bold font and a visible underline, and 70% opacity, regular font and a hidden
 * underline. The flag is kept in its own field and read back through isSelected().
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnotec.android.R;

public class ShiftButton extends FrameLayout {
    private boolean mSelected;

    private ResyTextView mButtonLabel;
    private View mUnderline;

    public ShiftButton(final Context context) {
        super(context);
        init();
    }

    public ShiftButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShiftButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Does not call setSelected, so View's own selected and drawable state stay unchanged; the
     * override below reports this field instead.
     */
    public void isSelected(boolean selected) {
        mSelected = selected;

        if (selected) {
            setAlpha(1.0f);

            mButtonLabel.setFont(ResyTextView.EFFRA_BOLD);

            mUnderline.setVisibility(View.VISIBLE);
        }
        else {
            setAlpha(0.7f);

            mButtonLabel.setFont(ResyTextView.EFFRA_REGULAR);

            // INVISIBLE keeps the underline's layout space while it is hidden.
            mUnderline.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    /**
     * Capitalizes only the first character, so "dinner" becomes "Dinner". A null or empty label is
     * passed on unchanged.
     */
    public void setLabel(String label) {

        if (label != null && label.length() > 0) {
            label = label.substring(0, 1).toUpperCase() + label.substring(1);
        }

        mButtonLabel.setText(label);
    }

    private void init() {
        inflate(getContext(), R.layout.view_shift_button, this);

        mButtonLabel = (ResyTextView)findViewById(R.id.label_shift_button);
        mUnderline = findViewById(R.id.underline_shift_button);

        // The children cannot take focus, so the button receives focus as a whole.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Every button starts unselected.
        isSelected(false);
    }
}
