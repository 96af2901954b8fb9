/*
 * Screen for requesting a password reset. It pre-fills the stored email address, validates it when
 * the keyboard's done action fires, and then posts it through the lazily injected ResyService. The
 * inherited isWorking flag is set before the request and cleared when the response arrives, which
 * blocks a second submission in between. A successful response navigates to PASSWORD_RESET. The
 * error label is shown by validateFields through showError and hidden by clearErrors.
 */
package com.alnotec.android.accountcreation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.alnotec.android.R;
import com.alnotec.android.accountcreation.validator.EmailValidator;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.fragments.ViewModelUtilKt;
import com.alnotec.android.net.APICallListener;

import kotlin.Lazy;

public class ForgotPasswordFragment extends ProfileStep {
    public static final String TAG = ForgotPasswordFragment.class.getSimpleName();

    private EditText mEmailInput;
    private TextView mErrorText;

    /**
     * The service is resolved on the first getValue() call, that is, on the first valid submit.
     */
    Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // i is the IME action id. Only IME_ACTION_DONE is handled here; every other action
            // returns false so the default handling still applies.
            switch (i) {
                case EditorInfo.IME_ACTION_DONE:
                    // Validation runs only when no request is pending. A failed validation already
                    // shows the error label, so nothing is sent.
                    if (!isWorking() && validateFields()) {
                        isWorking(true);
                        String email = mEmailInput.getText().toString();
                        // Observing with the view lifecycle owner stops the callback once the view
                        // is destroyed. The busy flag is cleared whatever the outcome, but only a
                        // successful response navigates. A failed one leaves the screen as it is,
                        // with no message.
                        resyService.getValue().postForgotPassword(email).observe(getViewLifecycleOwner(), response -> {
                            isWorking(false);
                            if(response.isSuccessful()) {
                                navigateTo(PASSWORD_RESET);
                            }
                        });
                    }
                    // The done action is consumed even when nothing was sent, for example while
                    // busy or when the email is invalid.
                    return true;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Volley-style callback: it clears the busy flag, then navigates on success or defers to the
     * base class's error handling.
     */
    private APICallListener mForgotPasswordListener = new APICallListener() {
        @Override
        public void onResponse(String response) {
            isWorking(false);
            navigateTo(PASSWORD_RESET);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            isWorking(false);
            super.onErrorResponse(error);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        root.findViewById(R.id.forgot_password_back_button).setOnClickListener(getBackListener());

        mEmailInput = (EditText)root.findViewById(R.id.forgot_password_email_input);
        mEmailInput.setOnEditorActionListener(mEditorActionListener);

        // The field is pre-filled only when an email is stored; otherwise it keeps the layout's
        // content.
        String email = UserModel.getEmail(getContext());
        if (email != null) {
            mEmailInput.setText(email);
        }

        // loading the font asset can throw; the default typeface is kept then
        try {
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Effra_Corp_Bd.ttf");
            if (font != null) {
                mEmailInput.setTypeface(font);
            }
        } catch (RuntimeException e) { }

        mErrorText = (TextView)root.findViewById(R.id.forgot_password_email_error_text);

        return root;
    }

    public void showError(String errorMessage) {
        // This overload sets the caller's text. The other overload uses the fixed string resource.
        mErrorText.setVisibility(View.VISIBLE);
        mErrorText.setText(errorMessage);
    }

    public void showError() {
        mErrorText.setText(R.string.forgot_password_email_error);
        mErrorText.setVisibility(View.VISIBLE);
    }

    public void clearErrors() {
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when
        // errors toggle.
        mErrorText.setVisibility(View.INVISIBLE);
    }

    private boolean validateFields() {
        // EmailValidator decides validity. On failure the generic email error is shown, and the
        // result tells the caller whether to submit.
        String email = mEmailInput.getText().toString();
        EmailValidator validator = new EmailValidator();
        boolean didValidate = validator.validateField(email);
        if (!didValidate) {
            showError();
        }
        return didValidate;
    }
}
