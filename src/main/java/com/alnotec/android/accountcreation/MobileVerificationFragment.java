/*
 * Collects a six-digit SMS code through six one-character fields and sends it, with the stored
 * mobile number and device UUID, to the mobile-auth challenge endpoint once every field holds
 * text. Typing moves focus forward and backspace on an empty field moves it back, so the six
 * fields act as one input. The challenge answer picks the next step: an auth token signs the user
 * in, a challenge leads to user verification, missing profile details lead to profile information,
 * and a complete profile is registered through postUser, whose listener stores the returned
 * account and opens the profile-complete step. The inherited working flag blocks a second
 * submission while a challenge is outstanding. The help link opens a bottom sheet whose options
 * re-run the challenge, go to sign-in or skip verification.
 */
package com.alnotec.android.accountcreation;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.analytics.ResyMixpanelTracker;
import com.alnotec.android.data.remote.ApiResponse;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.fragments.ViewModelUtilKt;
import com.alnotec.android.managers.ActionableFocusManager;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.AuthMobileModel;
import com.alnotec.android.net.APIRequest;
import com.alnotec.android.net.UserRegistrationPostRequest;
import com.alnotec.android.ui.resybottomsheet.ResyBottomSheetView;
import com.alnotec.android.utils.ViewUtil;

import kotlin.Lazy;

public class MobileVerificationFragment extends ProfileStep {

    public static final String TAG = "MobileVerificationFragment";

    private EditText mDigit1;
    private EditText mDigit2;
    private EditText mDigit3;
    private EditText mDigit4;
    private EditText mDigit5;
    private EditText mDigit6;
    private View mBackButton;
    private TextView mHeaderText;
    private TextView mErrorText;
    private View mHelpText;
    private ResyBottomSheetView mBottomSheetView;
    /**
     * Moves accessibility focus to the back button in onResume and to the help link after a
     * successful challenge, and records the help link when the sheet opens.
     */
    private ActionableFocusManager mFocusManager = new ActionableFocusManager();
    /**
     * Resolved only on the first getValue() call, which happens in auth().
     */
    Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);

    /**
     * One instance is shared by all six digit fields, so it works out the current field from focus
     * rather than from the Editable it receives.
     */
    private TextWatcher mDigitWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // getCode joins all six fields, so a length of 6 (for example six one-character
            // fields) triggers a submission; postCode still checks that no field is empty and no
            // request is in flight.
            if (getCode() != null && getCode().length() == 6) {
                postCode();
            }
            // Only a non-empty edit advances focus, so clearing a field leaves focus where it is;
            // the chain ends at the sixth field.
            if (editable.length() > 0) {
                if (mDigit1.hasFocus()) {
                    mDigit2.requestFocus();
                } else if (mDigit2.hasFocus()) {
                    mDigit3.requestFocus();
                } else if (mDigit3.hasFocus()) {
                    mDigit4.requestFocus();
                } else if (mDigit4.hasFocus()) {
                    mDigit5.requestFocus();
                } else if (mDigit5.hasFocus()) {
                    mDigit6.requestFocus();
                }
            }
            // Runs on every edit; postCode returns without effect while the working flag is set or
            // any field is empty, so a code sent just above is not sent again here.
            postCode();
        }
    };

    /**
     * Attached to fields two to six only; the first field has no previous field to step back to.
     */
    private View.OnKeyListener mBackspaceListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the ACTION_DOWN of a delete key counts, so one press moves focus once rather
            // than on both down and up.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                //this is on backspace
                int id = v.getId();
                // Focus steps back only when the field is already empty, so the first backspace
                // clears the digit in place and the next one moves to the previous field.
                if (id == R.id.mobile_verification_digit_6 && mDigit6.getText().length() == 0) {
                    mDigit5.requestFocus();
                } else if (id == R.id.mobile_verification_digit_5 && mDigit5.getText().length() == 0) {
                    mDigit4.requestFocus();
                } else if (id == R.id.mobile_verification_digit_4 && mDigit4.getText().length() == 0) {
                    mDigit3.requestFocus();
                } else if (id == R.id.mobile_verification_digit_3 && mDigit3.getText().length() == 0) {
                    mDigit2.requestFocus();
                } else if (id == R.id.mobile_verification_digit_2 && mDigit2.getText().length() == 0) {
                    mDigit1.requestFocus();
                }
            }
            // Returning false leaves the key unconsumed, so the EditText still performs its own
            // deletion.
            return false;
        }
    };

    private ResyBottomSheetView.ResyBottomSheetListener mBottomSheetListener = new ResyBottomSheetView.ResyBottomSheetListener() {
        @Override
        public void onOptionSelected(int selected) {
            // Positions map to sheet options: 0 re-runs the challenge with the current code, 1
            // opens sign-in, 2 records skipped verification and goes to profile information.
            switch (selected) {
                case 0:
                    auth();
                    break;
                case 1:
                    navigateTo(SIGN_IN);
                    break;
                case 2:
                    UserModel.saveSkipVerification(getContext(), true);
                    navigateTo(PROFILE_INFORMATION);
                    break;
            }
            // The sheet closes after every selection, including indexes with no matching case.
            mBottomSheetView.closeBottomSheet();
        }

        @Override
        public void onClose() {

        }
    };

    private View.OnClickListener mHelpListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mBottomSheetView.openBottomSheet();
            ViewUtil.hideKeyboard(view);
            if (ResyApplication.getInstance().isAccessServiceEnabled()) {
                // Saved only when an accessibility service is on, the same condition under which
                // focus is moved elsewhere.
                mFocusManager.saveFocusedActionableId(mHelpText);
            }
        }
    };

    /**
     * Receives the result of the registration request sent by postUser.
     */
    private APIRequest.APIResultListener mUserCompletePostListener = new APIRequest.APIResultListener() {
        @Override
        public void onSuccess(String response) {
            // Cleared first so that a later edit can submit again, whatever the outcome.
            isWorking(false);
            AuthMobileModel userJson = new Gson().fromJson(response, AuthMobileModel.class);
            ResyStorageManager.saveUserToken(getContext(), userJson.user.authToken);
            // The login method is recorded as Facebook when a Facebook token is stored, otherwise
            // as email.
            if (ResyStorageManager.getFacebookAccessToken(getContext()) != null) {
                ResyStorageManager.saveLoggedInWithFacebook(getContext(), true);
            } else {
                ResyStorageManager.saveLoggedInWithEmail(getContext(), true);
            }
            ResyStorageManager.saveEmail(getContext(), userJson.user.email);
            ResyStorageManager.saveFirstName(getContext(), userJson.user.firstName);
            ResyStorageManager.saveLastName(getContext(), userJson.user.lastName);
            ResyStorageManager.saveMobile(getContext(), userJson.user.mobile);
            ResyStorageManager.saveEmail(getContext(), userJson.user.email);
            ResyStorageManager.saveImagePath(getContext(), userJson.user.imageURL);
            navigateTo(PROFILE_COMPLETE);
        }

        @Override
        public void onFailed(int responseCode, int type, String response) {
            isWorking(false);
            // Only 400 responses are shown to the user; other failures just reset the working
            // flag.
            if (responseCode == 400) {
                handleErrors(response);
            }
        }
    };

    private AccountCreationViewModel mViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_mobile_verification, container, false);

        // Used in auth() to hand the signed-in user to the view model.
        mViewModel = ViewModelUtilKt.getFragmentViewModel(this, AccountCreationViewModel.class);

        mBackButton = root.findViewById(R.id.mobile_verification_back_button);
        mBackButton.setOnClickListener(getBackListener());

        mHeaderText = root.findViewById(R.id.mobile_verification_header);

        mDigit1 = root.findViewById(R.id.mobile_verification_digit_1);
        mDigit1.addTextChangedListener(mDigitWatcher);
        // The first digit starts focused so typing can begin at once.
        mDigit1.requestFocus();
        // Each digit field reports a maximum text length one higher than its node would otherwise
        // give; a node reporting 1 is read as 2 by accessibility services.
        mDigit1.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setMaxTextLength(info.getMaxTextLength() + 1);
            }
        });
        mDigit2 = root.findViewById(R.id.mobile_verification_digit_2);
        mDigit2.addTextChangedListener(mDigitWatcher);
        // Backspace handling starts at the second field.
        mDigit2.setOnKeyListener(mBackspaceListener);
        mDigit2.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setMaxTextLength(info.getMaxTextLength() + 1);
            }
        });
        mDigit3 = root.findViewById(R.id.mobile_verification_digit_3);
        mDigit3.addTextChangedListener(mDigitWatcher);
        mDigit3.setOnKeyListener(mBackspaceListener);
        mDigit3.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setMaxTextLength(info.getMaxTextLength() + 1);
            }
        });
        mDigit4 = root.findViewById(R.id.mobile_verification_digit_4);
        mDigit4.addTextChangedListener(mDigitWatcher);
        mDigit4.setOnKeyListener(mBackspaceListener);
        mDigit4.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setMaxTextLength(info.getMaxTextLength() + 1);
            }
        });
        mDigit5 = root.findViewById(R.id.mobile_verification_digit_5);
        mDigit5.addTextChangedListener(mDigitWatcher);
        mDigit5.setOnKeyListener(mBackspaceListener);
        mDigit5.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setMaxTextLength(info.getMaxTextLength() + 1);
            }
        });
        mDigit6 = root.findViewById(R.id.mobile_verification_digit_6);
        mDigit6.addTextChangedListener(mDigitWatcher);
        mDigit6.setOnKeyListener(mBackspaceListener);
        mDigit6.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setMaxTextLength(info.getMaxTextLength() + 1);
            }
        });

        mErrorText = root.findViewById(R.id.mobile_verification_error_text);

        mHelpText = root.findViewById(R.id.mobile_verification_help);
        mHelpText.setOnClickListener(mHelpListener);

        mBottomSheetView = root.findViewById(R.id.mobile_verification_bottom_sheet);
        mBottomSheetView.setResyBottomSheetListener(mBottomSheetListener);

        // The header resource is formatted with the stored mobile number through updateHeader(int,
        // String).
        updateHeader(R.string.mobile_verification_sms_header, UserModel.getFormattedMobile(getContext()));

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen puts accessibility focus back on the
        // back button.
        if (ResyApplication.getInstance().isAccessServiceEnabled()) {
            mFocusManager.focusAccessibilityAction(mBackButton);
        }
    }

    /**
     * True only when all six fields are non-empty; each check carries the previous result, so one
     * empty field makes every later check false. Only emptiness is tested, not digit count or
     * content.
     */
    public boolean validateFields() {
        boolean fieldsValid = false;

        if (mDigit1.getText().toString().length() > 0) {
            fieldsValid = true;
        }
        if (fieldsValid && mDigit2.getText().toString().length() > 0) {
            fieldsValid = true;
        } else {
            fieldsValid = false;
        }
        if (fieldsValid && mDigit3.getText().toString().length() > 0) {
            fieldsValid = true;
        } else {
            fieldsValid = false;
        }
        if (fieldsValid && mDigit4.getText().toString().length() > 0) {
            fieldsValid = true;
        } else {
            fieldsValid = false;
        }
        if (fieldsValid && mDigit5.getText().toString().length() > 0) {
            fieldsValid = true;
        } else {
            fieldsValid = false;
        }
        if (fieldsValid && mDigit6.getText().toString().length() > 0) {
            fieldsValid = true;
        } else {
            fieldsValid = false;
        }

        return fieldsValid;
    }

    /**
     * Shows the message and, when an accessibility service is on, sends it as a TYPE_ANNOUNCEMENT
     * event so it is spoken without moving focus.
     */
    public void showError(String error) {
        mErrorText.setVisibility(View.VISIBLE);
        mErrorText.setText(error);
        if (ResyApplication.getInstance().isAccessServiceEnabled()) {
            AccessibilityManager manager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.getText().add(error);

            // getSystemService may return null, in which case no announcement is sent but the text
            // stays visible.
            if (manager != null) {
                manager.sendAccessibilityEvent(event);
            }
        }
    }

    /**
     * Uses the fixed code-error resource and sends no accessibility announcement.
     */
    public void showError() {
        mErrorText.setText(R.string.mobile_verification_code_error);
        mErrorText.setVisibility(View.VISIBLE);
    }

    public void clearErrors() {
        // INVISIBLE keeps the error's space in the layout, so showing and hiding it does not shift
        // the fields.
        mErrorText.setVisibility(View.INVISIBLE);
    }

    /**
     * Joins the fields in order; empty fields add nothing, so digits 1, 2, 3, empty, 5, 6 give
     * "12356" of length 5.
     */
    public String getCode() {
        return "" + mDigit1.getText().toString() + mDigit2.getText().toString() + mDigit3.getText().toString() + mDigit4.getText().toString() + mDigit5.getText().toString() + mDigit6.getText().toString();
    }

    public void updateHeader(int header) {
        mHeaderText.setText(header);
    }

    /**
     * The header resource is used as a String.format pattern with append as its only argument.
     */
    public void updateHeader(int header, String append) {
        String headerBlueprint = getResources().getString(header);
        String headerText = String.format(headerBlueprint, append);
        mHeaderText.setText(headerText);
    }

    private void postUser() {
        // Set here and cleared in mUserCompletePostListener when the request ends.
        isWorking(true);

        String userToken = ResyStorageManager.getUserToken(getContext());
        String facebookAccessToken = null;
        String facebookTokenExpiration = null;
        String facebookUserID = null;

        // Facebook credentials are read and sign-up is tracked only when no user token is stored;
        // with a token they are sent as null.
        if (userToken == null) {
            facebookAccessToken = ResyStorageManager.getFacebookAccessToken(getContext());
            facebookTokenExpiration = ResyStorageManager.getFacebookTokenExpiration(getContext());
            facebookUserID = ResyStorageManager.getFacebookUserID(getContext());

            // Tracked as "Facebook" when a Facebook token is stored, otherwise as "Email".
            String method = "Facebook";
            if (facebookAccessToken == null) {
                method = "Email";
            }

            ResyMixpanelTracker.getInstance(getContext()).trackSignedUp(method);
        }

        String UUID = ResyStorageManager.getUUID(getContext());
        String date = ResyStorageManager.getDateAppOpened(getContext());
        String firstName = UserModel.getFirstName(getContext());
        String lastName = UserModel.getLastName(getContext());
        String phone = UserModel.getMobile(getContext());
        String email = UserModel.getEmail(getContext());

        // "1" only when all four values are non-null; empty strings still count as present.
        String profileComplete = "0";
        if (firstName != null && lastName != null && phone != null && email != null) {
            profileComplete = "1";
        }

        // Arguments are positional and must follow the constructor's order, including the two null
        // slots.
        UserRegistrationPostRequest userRegistrationPostRequest = new UserRegistrationPostRequest(
                UserModel.getUserRegistrationToken(getContext()),
                firstName,
                lastName,
                phone,
                UserModel.getClaimToken(getContext()),
                email,
                null,
                UserModel.getMarketingOptIn(getContext()),
                UserModel.getPrivacyTosOptIn(getContext()),
                facebookUserID,
                facebookAccessToken,
                facebookTokenExpiration,
                null,
                date,
                UUID,
                profileComplete
        );
        userRegistrationPostRequest.setAPIResultListener(mUserCompletePostListener);
        // The outcome arrives in mUserCompletePostListener.
        userRegistrationPostRequest.execute();
    }

    /**
     * Prefers error.data.code over error.message; when neither is present nothing is shown and the
     * previous error state stays.
     */
    private void handleErrors(String errorResponse) {
        ErrorModel error = new Gson().fromJson(errorResponse, ErrorModel.class);
        if (error != null && error.data != null && error.data.code != null) {
            showError(error.data.code);
        } else if (error != null && error.message != null) {
            showError(error.message);
        }
    }

    /**
     * Requires no request in flight and all six fields filled.
     */
    private void postCode() {
        if (!isWorking() && validateFields()) {
            // Set before auth() so the watcher's later calls return early until the observer
            // clears it.
            isWorking(true);
            // Entering a code clears any earlier choice to skip verification.
            UserModel.saveSkipVerification(getContext(), false);
            auth();
        }
    }

    /**
     * Posts the mobile number, joined code and UUID; the observer is bound to the view lifecycle,
     * so no callbacks arrive after the view is destroyed.
     */
    private void auth() {
        String mobile = UserModel.getMobile(getContext());
        String uuid = ResyStorageManager.getUUID(getContext());
        final LiveData<ApiResponse<AuthMobileModel>> response = resyService.getValue().postAuthMobileChallenge(mobile, getCode(), uuid, "1");
        response.observe(getViewLifecycleOwner(), new Observer<ApiResponse<AuthMobileModel>>() {
            @Override
            public void onChanged(@Nullable ApiResponse<AuthMobileModel> success) {
                // Cleared on every answer so a corrected code can be submitted.
                isWorking(false);
                if (success.isSuccessful()) {
                    AuthMobileModel userJson = success.getBody();
                    // Stored profile values are read before branching; only the third branch uses
                    // them.
                    String firstName = ResyStorageManager.getFirstName(getContext());
                    String lastName = ResyStorageManager.getLastName(getContext());
                    String email = ResyStorageManager.getEmail(getContext());
                    String privacyTos = UserModel.getPrivacyTosOptIn(getContext());
                    // A returned auth token means the number belongs to an existing account: the
                    // login method, profile and signed-in state are stored and onboarding closes.
                    if (userJson.user != null && userJson.user.authToken != null) {
                        if (ResyStorageManager.getFacebookAccessToken(getContext()) != null) {
                            ResyStorageManager.saveLoggedInWithFacebook(getContext(), true);
                        } else {
                            ResyStorageManager.saveLoggedInWithEmail(getContext(), true);
                        }
                        ResyStorageManager.saveProfile(getContext(), userJson.user);
                        ResyApplication.getInstance().hasJustSignedIn(true);
                        ResyMixpanelTracker.getInstance(getContext()).trackLoggedIn();
                        mViewModel.saveUser(userJson.user);
                        navigateTo(ONBOARDING_COMPLETE);
                    } else if (userJson.challenge != null) {
                        UserModel.saveChallengeId(getContext(), userJson.challenge.challengeId);
                        UserModel.saveFirstName(getContext(), userJson.challenge.firstName);
                        if (userJson.mobileClaim != null) {
                            UserModel.saveClaimToken(getContext(), userJson.mobileClaim.claimToken);
                        }
                        navigateTo(USER_VERIFICATION);
                    } else if (firstName == null || lastName == null || email == null || privacyTos == null || !privacyTos.equals("1")) {
                        if (userJson.mobileClaim != null) {
                            UserModel.saveClaimToken(getContext(), userJson.mobileClaim.claimToken);
                            navigateTo(PROFILE_INFORMATION);
                        }
                    } else {
                        // the registration proves the number with the claim from this answer
                        if (userJson.mobileClaim != null) {
                            UserModel.saveClaimToken(getContext(), userJson.mobileClaim.claimToken);
                        }
                        postUser();
                    }
                    // Runs after every successful answer, whichever branch was taken.
                    if (ResyApplication.getInstance().isAccessServiceEnabled()) {
                        mFocusManager.focusAccessibilityAction(mHelpText);
                    }
                } else {
                    // Any exception from parsing the error body is printed and the screen stays
                    // unchanged.
                    try {
                        handleErrors(success.getErrorMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
