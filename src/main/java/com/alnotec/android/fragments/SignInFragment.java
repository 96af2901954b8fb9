/*
 * Shows a sign-in dialog that turns the entered email and password into either a sign-in request
 * or a hand-off to sign-up. The outcome goes to the attached activity if it implements
 * OnSignInListener. Both buttons go through determineAction. A successful sign-in through
 * ResyService stores the profile and payment methods before reporting onSignIn. mIsCancelled
 * starts true and is cleared only on sign-in success or sign-up hand-off, so onDismiss reports
 * onSignInDismiss only when the dialog closes any other way.
 */
package com.alnotec.android.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.alnotec.android.R;
import com.alnotec.android.ResyActivity;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.ProfileModel;
import com.alnotec.android.net.APICallListener;

import kotlin.Lazy;

public class SignInFragment extends ResyBaseDialogFragment {

    public static final String TAG = SignInFragment.class.getSimpleName();

    private OnSignInListener mListener;

    private EditText mEmailInput;
    private EditText mPasswordInput;

    private boolean mIsCancelled = true;
    private boolean mIsDelayedSignUp = false;

    Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sign_in, container, false);
        mEmailInput = (EditText) v.findViewById(R.id.sign_in_email_input);
        mEmailInput.requestFocus();
        // Keeps the soft keyboard up whenever the dialog window is shown, with the email field
        // focused.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mPasswordInput = (EditText) v.findViewById(R.id.sign_in_password_input);

        Button signIn = (Button) v.findViewById(R.id.sign_in_button);
        Button signUp = (Button) v.findViewById(R.id.sign_in_sign_up_button);

        TextView forgot_text = (TextView) v.findViewById(R.id.sign_in_forgot_text);
        forgot_text.setOnClickListener((view) -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dining.example/password/"));
            startActivity(i);
        });

        signUp.setOnClickListener(view -> {
            // Makes a failed sign-in continue to sign-up instead of showing an error. With both
            // fields filled, sign-up first tries to sign in: the right password signs in, a wrong
            // one falls through to onSignUp.
            mIsDelayedSignUp = true;
            determineAction();
        });

        signIn.setOnClickListener(view -> {
            determineAction();
        });

        ImageView close = (ImageView) v.findViewById(R.id.sign_in_up_image);
        close.setOnClickListener((view) -> {
            getDialog().dismiss();
        });
        mEmailInput.requestFocus();

        return v;
    }

    private void doSignUp() {
        // Cleared before dismissing so onDismiss does not also report onSignInDismiss; the sign-up
        // flag is reset at the same time.
        mIsCancelled = false;
        mIsDelayedSignUp = false;
        getDialog().dismiss();
        if (mListener != null) {
            mListener.onSignUp();
        }
    }

    private void determineAction() {
        String username = mEmailInput.getText().toString();
        String password = mPasswordInput.getText().toString();

        // Any non-empty email is saved, even if sign-in later fails. Only when both fields are
        // non-empty is a sign-in tried, so an empty email or an empty password always leads to
        // sign-up.
        if (username.length() > 0) {
            ResyStorageManager.saveEmail(getActivity(), username);

            if (password.length() > 0) {
                doSignIn();
            } else {
                doSignUp();
            }

        } else {
            doSignUp();
        }
    }

    private void doSignIn() {
        String username = mEmailInput.getText().toString();
        String password = mPasswordInput.getText().toString();

        resyService.getValue()
                .postAuthEmail(username, password)
                .observe((LifecycleOwner) getActivity(), response -> {
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        ProfileModel profile = response.getBody();

                        ResyStorageManager.saveProfile(getActivity(), profile);
                        ((ResyApplication) getActivity().getApplication()).setPaymentMethods(profile.paymentMethods);

                        if (mListener != null) {
                            mListener.onSignIn();
                        }
                        // Must be false before dismiss, because onDismiss reads it to decide
                        // whether to report a cancellation.
                        mIsCancelled = false;
                        getDialog().dismiss();
                    } else {
                        if (!mIsDelayedSignUp) {
                            // Failed: Authentication Failed.
                            showAlert(getString(R.string.error_auth_get_authentication));
                            // Clears only the password, so the user can retry with the same email.
                            mPasswordInput.setText("");
                        } else if (mIsDelayedSignUp) {
                            doSignUp();
                        }
                    }
                });
    }

    /**
     * Callback with the same outcomes as doSignIn, except that the profile is saved even when the
     * fragment is no longer added. A rejected user logs the host out, which requires a
     * ResyActivity host.
     */
    private APICallListener mAuthGetRequestListener = new APICallListener() {
        @Override
        public void onResponse(String response) {
            Gson gson = new Gson();
            ProfileModel profile = gson.fromJson(response, ProfileModel.class);

            ResyStorageManager.saveProfile(getActivity(), profile);
            if (isAdded()) {
                ((ResyApplication) getActivity().getApplication()).setPaymentMethods(profile.paymentMethods);
                if (mListener != null) {
                    mListener.onSignIn();
                }
                mIsCancelled = false;
                getDialog().dismiss();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            if (isAdded() && !mIsDelayedSignUp) {
                // Failed: Authentication Failed.
                showAlert(getString(R.string.error_auth_get_authentication));
                mPasswordInput.setText("");
            } else if (isAdded() && mIsDelayedSignUp) {
                doSignUp();
            }
        }

        @Override
        public void onRejectUser() {
            ((ResyActivity) getActivity()).onLogOut();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records the sign-in screen view with the Google Analytics tracker once the activity
        // exists.
        mTracker.setScreenName(getString(R.string.tracking_page_sign_in));
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities that do not implement OnSignInListener get no callbacks; onDetach clears the
        // reference so a detached fragment calls nothing.
        if (activity instanceof OnSignInListener) {
            mListener = (OnSignInListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mListener != null && mIsCancelled) {
            mListener.onSignInDismiss();
        }
        super.onDismiss(dialog);
    }

    public interface OnSignInListener {
        public void onSignIn();
        public void onSignUp();
        public void onSignInDismiss();
    }

}
