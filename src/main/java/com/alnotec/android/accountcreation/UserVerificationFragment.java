/*
 * Asks the user for an email address and submits it, together with the challenge id saved earlier
 * through UserModel, to complete sign-in. The action button and the keyboard Done action both
 * follow the same guard: skip while isWorking is set, validate, set the flag, then call
 * postChallenge. postChallenge's response callback clears the flag. On success it stores the
 * profile, notifies the analytics trackers and the view model, and moves to ONBOARDING_COMPLETE;
 * any failure moves to USER_VERIFICATION_FAILED. A help link opens a bottom sheet, and each of its
 * options restarts the flow at PROFILE_INFORMATION.
 */
package com.alnotec.android.accountcreation;

import android.content.Context;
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
import com.google.gson.Gson;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.accountcreation.validator.EmailValidator;
import com.alnotec.android.analytics.ResyMixpanelTracker;
import com.alnotec.android.analytics.simonsignal.ResySimonSignalTracker;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.fragments.ViewModelUtilKt;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.ProfileModel;
import com.alnotec.android.net.APICallListener;
import com.alnotec.android.ui.resybottomsheet.ResyBottomSheetView;
import com.alnotec.android.utils.ViewUtil;

import kotlin.Lazy;

public class UserVerificationFragment extends ProfileStep {

    public static final String TAG = "UserVerificationFragment";

    private AccountCreationViewModel mViewModel;

    private EditText mEmailInput;
    private TextView mEmailErrorText;

    private ResyBottomSheetView mBottomSheetView;

    Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_verification, container, false);
        // The view model receives the profile through saveUser once verification succeeds.
        mViewModel = ViewModelUtilKt.getFragmentViewModel(this, AccountCreationViewModel.class);

        View backButton = root.findViewById(R.id.user_verification_back_button);
        backButton.setOnClickListener(getBackListener());
        String firstName = ResyStorageManager.getFirstName(getContext());
        String instructionsToFormat = getString(R.string.user_verification_header);
        TextView button = (TextView) root.findViewById(R.id.user_verification_action_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the button and the Done action check the same isWorking flag, tapping
                // one and then the other cannot post twice.
                if (!isWorking() && validateFields()) {
                    isWorking(true);
                    postChallenge();
                }
            }
        });
        TextView instructionsText = root.findViewById(R.id.user_verification_header);
        // The header and help label are format patterns, and the stored first name is inserted
        // into each.
        instructionsText.setText(String.format(instructionsToFormat, firstName));

        mEmailInput = root.findViewById(R.id.user_verification_email_input);
        mEmailInput.setOnEditorActionListener(mEmailInputListener);
        if (getContext() != null) {
            try {
                // If the font asset cannot be loaded, the RuntimeException is swallowed and the
                // field keeps its default typeface.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Effra_Corp_Rg.ttf");
                mEmailInput.setTypeface(typeface);
                mEmailInput.setTypeface(typeface);
            } catch (RuntimeException e) {

            }
        }
        mEmailErrorText = (TextView) root.findViewById(R.id.user_verification_email_error_text);

        TextView helpButton = (TextView) root.findViewById(R.id.user_verification_help_button);
        helpButton.setOnClickListener(mHelpListener);
        String helpLabelToFormat = getString(R.string.user_verification_help_label);
        String helpLabel = String.format(helpLabelToFormat, firstName);
        helpButton.setText(helpLabel);
        mBottomSheetView = (ResyBottomSheetView) root.findViewById(R.id.user_verification_bottom_sheet);
        // The listener decides what happens when a sheet option is picked or the sheet is closed.
        mBottomSheetView.setResyBottomSheetListener(mBottomSheetListener);

        return root;
    }

    /**
     * Both showEmailError overloads hide the keyboard, then show the error row; one uses the
     * default message and the other uses the caller's text.
     */
    public void showEmailError() {
        ViewUtil.hideKeyboard(mEmailInput);
        mEmailErrorText.setVisibility(View.VISIBLE);
        mEmailErrorText.setText(R.string.user_verification_email_error);
    }

    public void showEmailError(String errorMessage) {
        ViewUtil.hideKeyboard(mEmailInput);
        mEmailErrorText.setVisibility(View.VISIBLE);
        mEmailErrorText.setText(errorMessage);
    }

    public void clearError() {
        // INVISIBLE keeps the error row's space, so the layout does not move when errors toggle.
        mEmailErrorText.setVisibility(View.INVISIBLE);
    }

    private View.OnClickListener mHelpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden before the sheet opens.
            ViewUtil.hideKeyboard(getActivity());
            mBottomSheetView.openBottomSheet();
        }
    };

    /**
     * optionIndex is ignored: every option clears the first name and leads to PROFILE_INFORMATION.
     * Closing the sheet does nothing.
     */
    private ResyBottomSheetView.ResyBottomSheetListener mBottomSheetListener = new ResyBottomSheetView.ResyBottomSheetListener() {
        @Override
        public void onOptionSelected(int optionIndex) {
            // Forget the remembered name and restart at PROFILE_INFORMATION
            ResyStorageManager.saveFirstName(getContext(), null);
            navigateTo(PROFILE_INFORMATION);
        }
        @Override
        public void onClose() {

        }
    };

    private TextView.OnEditorActionListener mEmailInputListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!isWorking() && validateFields()) {
                    isWorking(true);
                    postChallenge();
                }
                // Done is consumed even when validation fails or a request is running. Any other
                // action returns false and is left to the default handling.
                return true;
            }
            return false;
        }
    };

    /**
     * Parses the raw JSON reply into a ProfileModel and runs the same sign-in steps as
     * postChallenge. Any error response leads to USER_VERIFICATION_FAILED.
     */
    private APICallListener mAuthChallengeListener = new APICallListener() {
        @Override
        public void onResponse(String response) {
            isWorking(false);
            Gson gson = new Gson();
            ProfileModel profile = gson.fromJson(response, ProfileModel.class);
            ResyStorageManager.saveProfile(getContext(), profile);
            ResySimonSignalTracker.getInstance(getContext()).identify();
            ResyApplication.getInstance().hasJustSignedIn(true);
            ResyMixpanelTracker.getInstance(getContext()).trackLoggedIn();
            mViewModel.saveUser(profile);
            navigateTo(ONBOARDING_COMPLETE);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            isWorking(false);
            navigateTo(USER_VERIFICATION_FAILED);
        }
    };

    private boolean validateFields() {
        // The previous error is cleared first, so only a failure from the current attempt stays
        // visible.
        clearError();
        boolean isEmailValid = true;
        String email = mEmailInput.getText().toString();
        if (!new EmailValidator().validateField(email)) {
            isEmailValid = false;
            showEmailError();
        }
        return isEmailValid;
    }

    private void postChallenge() {
        // This is null if no challenge id was saved or the Context is null, and it is sent as it
        // is.
        String challengeId = UserModel.getChallengeId(getContext());
        // Surrounding whitespace is trimmed from the email before it is sent.
        String email = mEmailInput.getText().toString().trim();
        String uuid = ResyStorageManager.getUUID(getContext());

        // The observation is tied to the view lifecycle owner, so the callback is delivered only
        // while this fragment's view exists.
        resyService.getValue().postAuthChallenge(challengeId, email, uuid, "1").observe(getViewLifecycleOwner(), response -> {
            // The flag is cleared before the outcome is checked, so another submit is allowed
            // after either result.
            isWorking(false);
            if (response.isSuccessful()) {
                ProfileModel profile = response.getBody();
                ResyStorageManager.saveProfile(getContext(), profile);
                ResySimonSignalTracker.getInstance(getContext()).identify();
                ResyApplication.getInstance().hasJustSignedIn(true);
                ResyMixpanelTracker.getInstance(getContext()).trackLoggedIn();
                mViewModel.saveUser(profile);
                // Step shown after a successful sign-in
                navigateTo(ONBOARDING_COMPLETE);
            } else {
                // Verification failed step
                navigateTo(USER_VERIFICATION_FAILED);
            }
        });
    }
}
