/*
 * A button that reads a font choice from a custom XML attribute and applies it as its typeface,
 * using the shared font lookup in ResyTextView. Only the constructors that receive attributes run
 * init, so a button created in code keeps the default typeface.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatButton;

import com.alnotec.android.R;

public class ResyButton extends AppCompatButton {

    public static final String TAG = "ResyButton";

    public ResyButton(Context context) {
        super(context);
    }

    public ResyButton(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context, attrs);
    }

    public ResyButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ResyButton);
        int length = ta.length();

        for(int i=0; i < length; i++){
            int attr = ta.getIndex(i);

            // styleable index 0 = font
            if(attr == 0){
                try{
                    // The regular font is the fallback when the attribute has no integer value.
                    Typeface typeface = ResyTextView.fetchTypeface(context, ta.getInt(attr, ResyTextView.EFFRA_REGULAR));
                    setTypeface(typeface);
                }catch(RuntimeException e){
                    // A font that fails to load is logged and the button keeps its current
                    // typeface instead of crashing.
                    Log.i(TAG, "Failed to load font: " + ta.getString(attr));
                }
            }
        }
        ta.recycle();
    }
}
