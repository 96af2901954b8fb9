/*
 * An image toggle that switches between an off drawable and an on drawable and reports each user
 * toggle to an OnToggleListener. XML attributes set the two drawables, the starting state and
 * whether touch may toggle. performClick flips the state. The public isToggleSelected(boolean)
 * sets the state from code without notifying the listener.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alnotec.android.R;

public class ResyToggle extends AppCompatImageView {

    public static final String TAG = "ResyToggle";

    private boolean mTouchEnabled = true;
    private boolean mSelected;
    private int mOffResource;
    private int mOnResource;

    private OnToggleListener mToggleListener;

    public interface OnToggleListener {
        void onToggle(boolean selected);
    }

    /**
     * Skips init, so both drawable ids stay 0 and setClickable and setFocusable are never called.
     */
    public ResyToggle(Context context) {
        super(context);
    }

    public ResyToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ResyToggle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet iAttrs) {
        TypedArray attrs = getContext().obtainStyledAttributes(iAttrs, R.styleable.ResyToggle);
        final int N = attrs.length();
        // Only attributes present in the XML are visited, so an icon left out keeps id 0. The
        // arrow fallbacks apply only when the attribute exists but holds no resource.
        for (int i = 0; i < N; i++) {
            int attr = attrs.getIndex(i);
            // styleable indices: off icon, on icon, selected, touch enabled
            switch (attr) {
                case 0:
                    mOffResource = attrs.getResourceId(attr, R.drawable.ic_up_arrow);
                    break;
                case 1:
                    mOnResource = attrs.getResourceId(attr, R.drawable.ic_down_arrow);
                    break;
                case 2:
                    mSelected = attrs.getBoolean(attr, false);
                    break;
                case 3:
                    mTouchEnabled = attrs.getBoolean(attr, true);
                    break;
            }
        }
        attrs.recycle();

        setClickable(true);
        setFocusable(true);
        // Shows the starting drawable, which needs both resource ids read above.
        isToggleSelected(mSelected);
    }

    public void setOnToggleListener(OnToggleListener listener) {
        mToggleListener = listener;
    }

    @Override
    public boolean performClick() {
        // With touch disabled, this returns false before super.performClick, so no OnClickListener
        // runs and the state does not change.
        if (mTouchEnabled) {
            /* toggle */
            boolean toggled = !isToggleSelected();
            isToggleSelected(toggled);
            if (mToggleListener != null) {
                mToggleListener.onToggle(toggled);
            }
            return super.performClick();
        }
        return false;
    }

    public void isToggleSelected(boolean selected) {
        this.mSelected = selected;
        if (mSelected) {
            setImageResource(mOnResource);
        } else {
            setImageResource(mOffResource);
        }
    }

    public boolean isToggleSelected() {
        return this.mSelected;
    }
}
