package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnotec.android.R;

/**
 * Phone-number variant of the error field with a tappable country-code label. Choosing a code is
 * left to the OpenCountryCodeListener.
 */
public class ResyEditNumberTextError extends ResyEditTextError {
    /** The tag. */
    public static final String TAG = "ResyEditNumberTextError";

    /** The m listener. */
    private OpenCountryCodeListener mListener;

    /** The m country code. */
    private TextView mCountryCode;

    /**
     * The Interface OpenCountryCodeListener.
     */
    public interface OpenCountryCodeListener {

        /**
         * Open country code.
         */
        void openCountryCode();
    }

    /**
     * Instantiates a new resy edit number text error.
     *
     * @param context the context
     */
    public ResyEditNumberTextError(Context context) {
        super(context);
    }

    /**
     * Instantiates a new resy edit number text error.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ResyEditNumberTextError(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new resy edit number text error.
     *
     * @param context the context
     * @param attrSet the attr set
     * @param defStyleAttr the def style attr
     */
    public ResyEditNumberTextError(Context context, AttributeSet attrSet, int defStyleAttr) {
        super(context, attrSet, defStyleAttr);
    }

    /* (non-Javadoc)
     * @see com.alnotec.android.widgets.ResyEditTextError#inflateView()
     */
    @Override
    protected void inflateView() {
        // Called from the base constructor before this class's field initializers run.
        // mCountryCode and mListener must therefore never get initializers, or the references set
        // here would be overwritten. This layout has no icon, so setIconResource only stores the
        // id.
        inflate(getContext(), R.layout.view_edit_text_number, this);

        mInputText = (EditText) findViewById(R.id.edit_text_error_text);

        mCountryCode = (TextView) findViewById(R.id.edit_text_country_code);
        mCountryCode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                openCountryCodeSelector();
            }
        });

        mErrorText = (TextView) findViewById(R.id.edit_text_error_error_text);
        mErrorText.setVisibility(View.GONE);
    }

    /**
     * Sets the open country code listener.
     *
     * @param listener the new open country code listener
     */
    public void setOpenCountryCodeListener(OpenCountryCodeListener listener) {
        mListener = listener;
    }

    /**
     * Sets the country code.
     *
     * @param code the new country code
     */
    public void setCountryCode(String code) {
        // Relies on inflateView having found the label, which always happens during construction.
        mCountryCode.setText(code);
    }

    /**
     * Open country code selector.
     */
    public void openCountryCodeSelector() {
        // Taps are dropped until a listener is set.
        if (mListener != null) {
            mListener.openCountryCode();
        }
    }
}
