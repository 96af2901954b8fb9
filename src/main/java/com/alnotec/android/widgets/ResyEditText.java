package com.alnotec.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import com.alnotec.android.R;

/**
 * An EditText which can load fonts for styling.
 */
public class ResyEditText extends AppCompatEditText {

	/** The Constant TAG. */
	public static final String TAG = "ResyEditText";

	/**
	 * Standard constructor for programmatic creation.
	 */
	public ResyEditText(Context context) {
		super(context);
	}

	/**
	 * Constructor for inflating via XML.
	 */
	public ResyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Constructor for inflating via XML with a specific style.
	 */
	public ResyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Applies the font attribute.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public void init(Context context, AttributeSet attrs) {
		// Only styleable index 0 is handled. It is read as an int font selector, default 1, and
		// passed to ResyTextView.fetchTypeface. The one-argument constructor skips this, so that
		// path keeps the default typeface.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.ResyEditText);
		int count = array.length();
		for (int i = 0; i < count; i++) {
			int index = array.getIndex(i);

			switch (index) {
			case 0:
				try {
					Typeface font = ResyTextView.fetchTypeface(context,
							array.getInt(index, ResyTextView.EFFRA_REGULAR));
					setTypeface(font);
				} catch (RuntimeException e) {
					Log.i(TAG, "Failed to load font: " + array.getString(index));
				}
				break;

			default:
				break;
			}
		}
		// The TypedArray must be released and not read after this.
		array.recycle();
	}

	/**
	 * Opts this field out of autofill.
	 */
	@Override
	public int getAutofillType() {
		return AUTOFILL_TYPE_NONE;
	}
}
