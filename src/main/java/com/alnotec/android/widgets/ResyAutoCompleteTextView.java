/*
 * An autocomplete text field with a custom XML font attribute and an optional clear button drawn
 * as the right compound drawable. The constructor loads the default clear drawable and then runs
 * init, which applies the font and installs a touch listener. When the button is showing, a finger
 * lift near the right edge calls the current clear listener; by default this empties the text, and
 * setOnClearListener replaces it. showClearButton and hideClearButton switch the drawable, and
 * with it the hit test, on and off.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.alnotec.android.R;

public class ResyAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public static final String TAG = ResyAutoCompleteTextView.class.toString();

    public interface OnClearListener {
        void onClear();
    }

    private Drawable mClearButtonDrawable;

    /**
     * Default behaviour for a clear tap: empty the field.
     */
    private OnClearListener mDefaultClearListener = new ResyAutoCompleteTextView.OnClearListener() {
        @Override
        public void onClear() {
            setText("");
        }
    };
    private OnClearListener mClearListener = mDefaultClearListener;

    public ResyAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearButtonDrawable = getResources().getDrawable(R.drawable.ic_autocomplete_clear);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ResyAutoCompleteTextView);
        int length = ta.length();

        for (int i = 0; i < length; i++) {
            int attr = ta.getIndex(i);

            // styleable index 0 = font
            if (attr == 0) {
                try{
                    // Falls back to the regular font constant when the attribute value is missing;
                    // a failed font load is only logged and the widget keeps its default typeface.
                    Typeface typeface = ResyTextView.fetchTypeface(context, ta.getInt(attr, ResyTextView.EFFRA_REGULAR));
                    setTypeface(typeface);
                }catch(RuntimeException e){
                    Log.i(TAG, "Failed to load font: " + ta.getString(attr));
                }
            }
        }
        ta.recycle();

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                // With no right drawable, which is the state after hideClearButton, touches are
                // never treated as clear taps.
                if (getCompoundDrawables()[DRAWABLE_RIGHT] == null)
                    return false;
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // The hit zone is the last 50 px before the right padding, matching the 50 px
                // bounds set in showClearButton; for a width of 600 and right padding 20, taps
                // with x above 530 count.
                if (event.getX() > getWidth() - getPaddingRight() - 50) {
                    mClearListener.onClear();
                    }
                // Always returns false so the normal text-field touch handling, such as focus and
                // cursor placement, still runs.
                return false;
            }
        });
    }

    /**
     * Only stores the drawable; it appears on the next showClearButton call.
     */
    public void setImgClearButton(Drawable drawable) {
        mClearButtonDrawable = drawable;
    }

    public void setOnClearListener(OnClearListener clearListener) {
        mClearListener = clearListener;
    }

    public void hideClearButton() {
        // Removes every compound drawable, not just the right one.
        setCompoundDrawables(null, null, null, null);
    }

    public void showClearButton() {
        // Compound drawables set this way need explicit bounds to be drawn.
        mClearButtonDrawable.setBounds(0,0,50,50);
        setCompoundDrawables(null, null, mClearButtonDrawable, null);
    }

}
