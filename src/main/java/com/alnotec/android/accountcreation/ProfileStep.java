/*
 * Base for the account-creation step fragments: holds the step listener set by the host, a working
 * flag that subclasses use to block overlapping requests, a shared back listener, and navigateTo,
 * which maps step constants to listener calls. Subclasses call navigateTo, and when no listener
 * has been set navigation does nothing.
 */
package com.alnotec.android.accountcreation;

import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

public abstract class ProfileStep extends Fragment {

    public interface ProfileStepListener {
        void showPhoneInput();
        void showMobileVerification();
        void showCallConfirmation();
        void showForgotPassword();
        void showSignIn();
        void showProfileInformation();
        void showUserVerification();
        void showUserVerificationFailed();
        void performFacebookSignIn();
        void showProfileComplete();
        void closeOnboarding();
        void onPasswordReset();
    }

    public static final String TAG = "ProfileStep";

    /**
     * These ids are the keys navigateTo understands; PHONE_INPUT and any unlisted value reach the
     * default case.
     */
    static final int PHONE_INPUT = 0;
    static final int MOBILE_VERIFICATION = 1;
    /**
     * Private, so only this class can navigate to call confirmation.
     */
    private static final int CALL_CONFIRMATION = 2;
    static final int PROFILE_INFORMATION = 3;
    static final int SIGN_IN = 4;
    static final int FORGOT_PASSWORD = 5;
    static final int USER_VERIFICATION = 6;
    static final int USER_VERIFICATION_FAILED = 7;
    static final int PROFILE_COMPLETE = 8;
    static final int ONBOARDING_COMPLETE = 9;
    static final int PASSWORD_RESET = 10;

    private ProfileStepListener mStepListener;
    /**
     * Nothing here sets or clears the flag; subclasses manage it around their requests.
     */
    private boolean mWorking;
    private View.OnClickListener mBackButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The null check skips popping when the fragment has no fragment manager.
            if (getFragmentManager() != null)
                getFragmentManager().popBackStack();
        }
    };

    public void setStepListener(ProfileStepListener listener) {
        mStepListener = listener;
    }

    ProfileStepListener getStepListener() {
        return mStepListener;
    }

    void isWorking(boolean working) {
        mWorking = working;
    }

    boolean isWorking() {
        return mWorking;
    }

    View.OnClickListener getBackListener() {
        return mBackButtonListener;
    }

    /**
     * ONBOARDING_COMPLETE maps to closeOnboarding and PASSWORD_RESET to onPasswordReset; 0, or an
     * unknown value such as 11, falls to showPhoneInput.
     */
    void navigateTo(int destination) {
        if (getStepListener() != null) {
            switch (destination) {
                case MOBILE_VERIFICATION:
                    getStepListener().showMobileVerification();
                    break;
                case CALL_CONFIRMATION:
                    getStepListener().showCallConfirmation();
                    break;
                case FORGOT_PASSWORD:
                    getStepListener().showForgotPassword();
                    break;
                case SIGN_IN:
                    getStepListener().showSignIn();
                    break;
                case PROFILE_INFORMATION:
                    getStepListener().showProfileInformation();
                    break;
                case USER_VERIFICATION:
                    getStepListener().showUserVerification();
                    break;
                case USER_VERIFICATION_FAILED:
                    getStepListener().showUserVerificationFailed();
                    break;
                case PROFILE_COMPLETE:
                    getStepListener().showProfileComplete();
                    break;
                case ONBOARDING_COMPLETE:
                    getStepListener().closeOnboarding();
                    break;
                case PASSWORD_RESET:
                    getStepListener().onPasswordReset();
                    break;
                default:
                    getStepListener().showPhoneInput();
                    break;
            }
        }
    }

    /**
     * Must be called while attached to an activity, since getActivity() is used without a check.
     */
    void setAdjustPan() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    void setAdjustResize() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
