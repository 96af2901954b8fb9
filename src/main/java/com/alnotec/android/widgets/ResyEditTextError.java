package com.alnotec.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.android.R;

/**
 * Input field with an error label and an optional icon. Setters keep their values in fields, so
 * they apply whether or not the views exist yet.
 */
public class ResyEditTextError extends RelativeLayout {
    /** The tag. */
    public static final String TAG = "ResyEditTextError";

    /** The m error text. */
    protected TextView mErrorText;

    /** The m input text. */
    protected EditText mInputText;

    /** The m icon. */
    private ImageView mIcon;

    /** The m hint. */
    private String mHint;

    /** The m image resource id. */
    private int mImageResourceId = -1;

    /** The m input type. */
    private int mInputType = -1;

    /** The m showing error. */
    private boolean mShowingError;

    /** The m text watcher. */
    private TextWatcher mTextWatcher;

    /** The m focus change listener. */
    private OnFocusChangeListener mFocusChangeListener;

    /**
     * Instantiates a new resy edit text error.
     *
     * @param context the context
     */
    public ResyEditTextError(Context context) {
        super(context);
        // inflateView must run before pullAttrs so the hint and icon from XML reach real views
        // instead of only being stored.
        inflateView();
        pullAttrs(context, null);
    }

    /**
     * Instantiates a new resy edit text error.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ResyEditTextError(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
        pullAttrs(context, attrs);
    }

    /**
     * Instantiates a new resy edit text error.
     *
     * @param context the context
     * @param attrSet the attr set
     * @param defStyleAttr the def style attr
     */
    public ResyEditTextError(Context context, AttributeSet attrSet, int defStyleAttr) {
        super(context, attrSet, defStyleAttr);
        inflateView();
        pullAttrs(context, attrSet);
    }

    /* (non-Javadoc)
     * @see android.view.View#setOnFocusChangeListener(android.view.View.OnFocusChangeListener)
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Stored so inflateView can apply it again. showError later replaces the EditText's focus
        // listener, so this one stops firing after the first error.
        mFocusChangeListener = listener;
        if (mInputText != null) {
            mInputText.setOnFocusChangeListener(listener);
        }
    }

    /**
     * Sets the hint.
     *
     * @param hint the new hint
     */
    public void setHint(String hint) {
        // The TypefaceSpan keeps the hint in sans-serif whatever typeface the field uses. A null
        // hint clears the hint.
        mHint = hint;
        if (mInputText != null) {
            if (mHint != null) {
                int end = mHint.length();
                Spannable sb = new SpannableString(mHint);
                TypefaceSpan span = new TypefaceSpan("sans-serif");
                sb.setSpan(span, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mInputText.setHint(sb);
            } else {
                mInputText.setHint(mHint);
            }
        }
    }

    /**
     * Sets the icon resource.
     *
     * @param imageResourceId the new icon resource
     */
    public void setIconResource(int imageResourceId) {
        mImageResourceId = imageResourceId;

        if (mIcon != null) {
            mIcon.setImageResource(mImageResourceId);
        }
    }

    /**
     * Sets the text.
     *
     * @param text the new text
     */
    public void setText(String text) {
        // Unlike most setters here, this and setSelection assume the EditText exists.
        mInputText.setText(text);
    }

    /**
     * Gets the text.
     *
     * @return the text
     */
    public String getText() {
        // Returns "" rather than null when there is no field or no text.
        if (mInputText != null && mInputText.getText() != null) {
            return mInputText.getText().toString();
        }
        return "";
    }

    /**
     * Sets the selection.
     *
     * @param position the new selection
     */
    public void setSelection(int position) {
        mInputText.setSelection(position);
    }

    /**
     * Inflate view.
     */
    protected void inflateView() {
        inflate(getContext(), R.layout.view_edit_text_error, this);

        mErrorText = (TextView) findViewById(R.id.edit_text_error_error_text);
        mIcon = (ImageView) findViewById(R.id.edit_text_error_image);
        mInputText = (EditText) findViewById(R.id.edit_text_error_text);

        mErrorText.setVisibility(View.GONE);

        // Applies values stored before inflation. During construction these still hold their
        // defaults, so none of these branches run then.
        if (mImageResourceId != -1) {
            mIcon.setImageResource(mImageResourceId);
        }

        if (mHint != null) {
            mInputText.setText(mHint);
        }

        if (mInputType != -1) {
            setInputType(mInputType);
        }

        if (mTextWatcher != null) {
            setTextWatcher(mTextWatcher);
        }

        if (mFocusChangeListener != null) {
            setOnFocusChangeListener(mFocusChangeListener);
        }
    }

    /**
     * Pull attrs.
     *
     * @param context the context
     * @param attrs the attrs
     */
    private void pullAttrs(Context context, AttributeSet attrs) {
        // Index 0 is the hint and index 1 the icon resource. A missing resource id reads as 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ResyEditTextError);
        int count = array.length();
        for (int i = 0; i < count; i++) {
            int index = array.getIndex(i);

            switch (index) {
                case 0:
                    setHint(array.getString(index));
                    break;
                case 1:
                    setIconResource(array.getResourceId(index, 0));
                    break;
                default:
                    break;
            }
        }
        array.recycle();
    }

    /**
     * Sets the input type.
     *
     * @param type the new input type
     */
    public void setInputType(int type) {
        mInputType = type;

        if (mInputText != null) {
            // The password variation alone has no input class, so TYPE_CLASS_TEXT is added. The
            // transformation masks the characters. mInputType keeps the value passed in.
            if (type == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                mInputText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mInputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mInputText.setInputType(mInputType);
            }
        }
    }

    /**
     * Show error.
     *
     * @param error the error
     */
    public void showError(String error) {
        // Replaces any focus listener on the EditText with one that clears the error when the
        // field gains focus. clearError does not put the earlier listener back.
        mShowingError = true;
        mErrorText.setVisibility(View.VISIBLE);
        mErrorText.setText(error);
        if (mInputText != null) {
            mInputText.setBackgroundResource(R.drawable.resy_error_background);
            mInputText.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && mShowingError) {
                        clearError();
                    }
                }
            });
        }
        invalidate();
    }

    /**
     * Clear error.
     */
    public void clearError() {
        // Restores the default background, whatever background the field had before the error.
        mShowingError = false;
        mErrorText.setVisibility(View.GONE);
        mInputText.setBackgroundResource(R.drawable.resy_edit_text_holo_dark);
        invalidate();
    }

    /**
     * Sets the text watcher.
     *
     * @param watcher the new text watcher
     */
    public void setTextWatcher(TextWatcher watcher) {
        // Listeners add up: calling this twice leaves both watchers attached, while only the
        // latest is stored.
        mTextWatcher = watcher;
        if (mInputText != null) {
            mInputText.addTextChangedListener(watcher);
        }
    }

    /**
     * Removes the text watcher.
     *
     * @param watcher the watcher
     */
    public void removeTextWatcher(TextWatcher watcher) {
        // Does not clear mTextWatcher, so a later inflateView would attach it again.
        mInputText.removeTextChangedListener(watcher);
    }
}
