/*
 * A TextView that applies one of a fixed set of bundled fonts chosen by an integer code. The code
 * comes from a layout attribute when the view is inflated from XML, or later from setFont.
 * fetchTypeface maps each code to its font resource and is public and static, so it can be used
 * without a view.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.alnotec.android.R;

import kotlin.ReplaceWith;

/**
 * Marked deprecated for Kotlin callers, who are pointed to plain TextView.
 */
@kotlin.Deprecated(message = "use TextView", replaceWith = @ReplaceWith(expression = "TextView", imports = "android.widget.TextView"))
public class ResyTextView extends AppCompatTextView {
    public static final String TAG = "ResyTextView";

    public static final int EFFRA_BOLD = 0;
    public static final int EFFRA_REGULAR = 1;
    public static final int EFFRA_LIGHT = 2;
    public static final int FONT_AWESOME = 4;

    /**
     * This constructor reads no attributes, so the default typeface stays until setFont is called.
     */
    public ResyTextView(Context context) {
        super(context);
    }

    public ResyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ResyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ResyTextView);

        // Reads the styleable's first attribute by index, defaulting to -1. For -1 or any code
        // without a case, fetchTypeface returns null and the inherited typeface is kept.
        int customFont = a.getInt(0, -1);
        Typeface customTypeface = ResyTextView.fetchTypeface(context,customFont);
        if (customTypeface != null) {
            setTypeface(customTypeface);
        }
        a.recycle();
    }

    /**
     * Unlike init, this passes the result to setTypeface even when an unknown code yields null.
     */
    public void setFont(int customFont) {
        Typeface customTypeface = ResyTextView.fetchTypeface(getContext(),customFont);
        setTypeface(customTypeface);
    }

    public static Typeface fetchTypeface(Context context, int customFont) {
        switch (customFont) {
            case EFFRA_BOLD:
                return ResourcesCompat.getFont(context, R.font.effra_corp_bd);
            case EFFRA_REGULAR:
                return ResourcesCompat.getFont(context, R.font.effra_corp_rg);
            case EFFRA_LIGHT:
                return ResourcesCompat.getFont(context, R.font.effra_corp_lt);
            case FONT_AWESOME:
                return ResourcesCompat.getFont(context, R.font.fontawesome);

            default:
                return null;
        }
    }

}
