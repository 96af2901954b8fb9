/*
 * Signs a user in with email and password as one step of the account-creation flow. onCreateView
 * inflates the form, fills in any stored email, and wires up the help link and the keyboard Done
 * action on the password field. Done runs validateFields, then posts the credentials through the
 * injected service. On success the response callback stores the profile, marks the sign-in,
 * notifies the analytics trackers and the shared view model, and moves to ONBOARDING_COMPLETE; on
 * failure it shows a message under the password field. The inherited isWorking flag is state
 * shared by the Done handler, the response callback and onDestroyView.
 */
package com.alnotec.android.accountcreation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.accountcreation.validator.EmailValidator;
import com.alnotec.android.analytics.ResyMixpanelTracker;
import com.alnotec.android.analytics.simonsignal.ResySimonSignalTracker;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.fragments.ViewModelUtilKt;
import com.alnotec.android.managers.ActionableFocusManager;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.ProfileModel;
import com.alnotec.android.net.AccountLockout;
import com.alnotec.android.utils.ViewUtil;

import kotlin.Lazy;

public class SignInFragment extends ProfileStep {

    public static final String TAG = "SignInFragment";

    private AccountCreationViewModel mViewModel;
    /**
     * Used only in onResume, to put accessibility focus on the back button.
     */
    private ActionableFocusManager mFocusManager = new ActionableFocusManager();

    private TextInputEditText mEmailInput;
    private TextInputEditText mPasswordInput;
    private TextView mEmailErrorText;
    private TextView mPasswordErrorText;
    private View mBackButton;

    /**
     * The service is resolved through getValue() inside the Done handler, so it is obtained only
     * when a sign-in is actually posted.
     */
    Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sign_in_new, container, false);
        // The view model gets the signed-in profile through saveUser after a successful response.
        mViewModel = ViewModelUtilKt.getFragmentViewModel(this, AccountCreationViewModel.class);

        mBackButton = root.findViewById(R.id.sign_in_back_button);
        mBackButton.setOnClickListener(getBackListener());
        // At creation the back button takes focus and the email field gives it up; onResume later
        // moves input focus to the email field.
        mBackButton.requestFocus();
        mEmailInput = (TextInputEditText) root.findViewById(R.id.sign_in_email_input);
        mEmailInput.clearFocus();
        // A null result means no email is stored, and the field is then left empty.
        String email = ResyStorageManager.getEmail(getContext());
        if (email != null) {
            mEmailInput.setText(email);
        }
        mEmailErrorText = (TextView) root.findViewById(R.id.sign_in_email_error_text);
        mPasswordInput = (TextInputEditText) root.findViewById(R.id.sign_in_password_input);
        // Only the password field has a Done listener, so the keyboard submits the form only from
        // that field.
        mPasswordInput.setOnEditorActionListener(mEditorActionListener);
        mPasswordErrorText = (TextView) root.findViewById(R.id.sign_in_password_error_text);
        root.findViewById(R.id.sign_in_help).setOnClickListener(mHelpListener);
        if (getContext() != null) {
            try {
                // createFromAsset throws a RuntimeException when the font asset cannot be loaded;
                // catching it keeps the fields on their default typeface instead of crashing the
                // screen.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Effra_Corp_Bd.ttf");
                mEmailInput.setTypeface(typeface);
                mPasswordInput.setTypeface(typeface);
            } catch (RuntimeException ignored) {
            }
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Input focus and the keyboard go to the email field, and accessibility focus then goes to
        // the back button.
        mEmailInput.requestFocus();
        ViewUtil.showKeyboard(getContext(), mEmailInput);
        mFocusManager.focusAccessibilityAction(mBackButton);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The response observer is bound to the view lifecycle owner, so its own reset may not run
        // once the view is gone; clearing here keeps the step from staying locked when the view is
        // recreated.
        isWorking(false);
    }

    public void showEmailError(String errorMessage) {
        mEmailErrorText.setText(errorMessage);
        mEmailErrorText.setVisibility(View.VISIBLE);
    }

    public void showEmailError() {
        mEmailErrorText.setText(R.string.sign_in_email_error);
        mEmailErrorText.setVisibility(View.VISIBLE);
    }

    public void showPasswordError(String errorMessage) {
        mPasswordErrorText.setText(errorMessage);
        mPasswordErrorText.setVisibility(View.VISIBLE);
    }

    public void showPasswordError(int resourceId) {
        mPasswordErrorText.setText(resourceId);
        mPasswordErrorText.setVisibility(View.VISIBLE);
    }

    public void showPasswordError() {
        mPasswordErrorText.setText(R.string.sign_in_password_error);
        mPasswordErrorText.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the error rows' space reserved, so the form does not shift
     * when an error appears or clears.
     */
    public void clearErrors() {
        mEmailErrorText.setVisibility(View.INVISIBLE);
        mPasswordErrorText.setVisibility(View.INVISIBLE);
    }

    private View.OnClickListener mHelpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewUtil.hideKeyboard(getActivity());
            // FORGOT_PASSWORD step of the account creation flow: help
            navigateTo(FORGOT_PASSWORD);
        }
    };

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every other editor action returns false, which leaves it to the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // isWorking blocks a second post while one is in flight. The response callback
                // resets it whatever the outcome, and so does destroying the view.
                if (!isWorking() && validateFields()) {
                    isWorking(true);
                    // The values are read again from the fields after validation, so the same text
                    // that was checked is the text that is posted.
                    String email = mEmailInput.getText().toString();
                    String password = mPasswordInput.getText().toString();
                    resyService.getValue().postAuthEmail(email, password).observe(getViewLifecycleOwner(), response -> {
                        isWorking(false);
                        if (response.isSuccessful()) {
                            ProfileModel profile = response.getBody();
                            ResyStorageManager.saveProfile(getActivity(), profile);
                            ResyApplication.getInstance().hasJustSignedIn(true);
                            ResyMixpanelTracker.getInstance(getContext()).trackLoggedIn();
                            ResySimonSignalTracker.getInstance(getContext()).identify();
                            mViewModel.saveUser(profile);
                            // Step shown after a successful sign-in
                            navigateTo(ONBOARDING_COMPLETE);
                        } else {
                            // 429: the account is locked out, the body carries the message to show
                            if (response.getCode() == 429) {
                                // The 429 body is parsed with Gson as an AccountLockout. A
                                // JsonParseException falls back to the generic authorization
                                // error, and a parsed lockout with a non-null message shows that
                                // message instead.
                                Gson gson = new Gson();
                                AccountLockout lockout = null;
                                try {
                                    lockout = gson.fromJson(response.getErrorMessage(), AccountLockout.class);
                                } catch (JsonParseException e) {
                                    showPasswordError(R.string.sign_in_authorization_error);
                                }
                                if (lockout != null && lockout.getMessage() != null) {
                                    showPasswordError(lockout.getMessage());
                                }
                            } else {
                                showPasswordError(R.string.sign_in_authorization_error);
                            }
                        }
                    });
                }
                // Returning true consumes Done even when validation fails or a request is already
                // running.
                return true;
            }
            return false;
        }
    };

    /**
     * Both checks run before the results are combined, so the email and password errors can appear
     * together. For example, an email the validator accepts with the password "abcd" gives length
     * 4, which is not greater than 4, so only the password error shows and false is returned. Five
     * characters is the shortest password that passes.
     */
    private boolean validateFields() {
        String username = mEmailInput.getText().toString();
        boolean isEmailValid = new EmailValidator().validateField(username);
        String password = mPasswordInput.getText().toString();
        boolean isPasswordValid = password.length() > 4;
        if (!isEmailValid) {
            showEmailError();
        }
        if (!isPasswordValid) {
            showPasswordError();
        }
        return isEmailValid && isPasswordValid;
    }
}
