/*
 * Collects the sign-up profile (first and last name, email, an optional password and policy
 * consent), pre-filling it from UserModel and showing any stored profile photo. onCreateView binds
 * the views, builds the clickable policy label and the accessibility delegates, then calls
 * updateView to fill the form. The action button or the keyboard's done action runs
 * validateFields, which saves each valid value into UserModel, then postUser, which reads those
 * saved values back to build a UserRegistrationPostRequest. The result listener picks the next
 * step from mComplete, which postUser sets, and a 400 failure goes to handleErrors, which shows
 * per-field messages and speaks them through errorAnnounce.
 */
package com.alnotec.android.accountcreation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.accountcreation.validator.EmailValidator;
import com.alnotec.android.accountcreation.validator.NameValidator;
import com.alnotec.android.accountcreation.validator.PasswordValidator;
import com.alnotec.android.analytics.ResyMixpanelTracker;
import com.alnotec.android.analytics.simonsignal.ResySimonSignalTracker;
import com.alnotec.android.managers.ActionableFocusManager;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.AuthMobileModel;
import com.alnotec.android.models.FlaskProfileError;
import com.alnotec.android.models.IncompleteRegistrationModel;
import com.alnotec.android.net.APIRequest;
import com.alnotec.android.net.UserRegistrationPostRequest;
import com.alnotec.android.utils.ViewUtil;
import com.alnotec.android.widgets.ResyToggle;

public class ProfileInformationFragment extends ProfileStep {
    public static final String TAG = "ProfileInformationFragment";
    private static final String PRIVACY_POLICY_LINK = "https://www.dining-app.example/privacy";
    private static final String TOS_LINK = "https://www.dining-app.example/terms";
    private TextView mHeaderText;
    private ImageView mProfileImage;
    private Group mImageGroup;
    private TextInputEditText mFirstNameInput;
    private TextView mFirstNameErrorText;
    private TextInputEditText mLastNameInput;
    private TextView mLastNameErrorText;
    private TextInputEditText mEmailInput;
    private TextView mEmailErrorText;
    private View mPasswordLayout;
    private TextInputEditText mPasswordInput;
    private TextView mPasswordErrorText;
    private LinearLayout mMarketingContainer;
    private ResyToggle mMarketingToggle;
    private LinearLayout mPrivacyTosContainer;
    private ResyToggle mPrivacyTosToggle;
    private TextView mPrivacyErrorText;
    /**
     * Photo sent with the registration request. updateView's Glide listener fills it and the
     * remove-photo listener clears it.
     */
    private Bitmap mBitmap;
    /**
     * Set only in postUser, when every required profile value is present. mUserPostListener reads
     * it to choose which response model to parse, so it must be set before the request runs.
     */
    private boolean mComplete = false;
    /**
     * Used in onResume to move accessibility focus onto the back button.
     */
    private ActionableFocusManager mFocusManager = new ActionableFocusManager();
    private View backButton;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_profile_information, container, false);

        backButton = rootView.findViewById(R.id.profile_information_back_button);
        // The back button pops this step off the fragment back stack.
        backButton.setOnClickListener(mBackListener);

        mHeaderText = rootView.findViewById(R.id.profile_information_header);
        mProfileImage = rootView.findViewById(R.id.profile_information_profile_image);
        rootView.findViewById(R.id.profile_information_remove_photo_button)
                .setOnClickListener(mRemovePhotoListener);
        mImageGroup = rootView.findViewById(R.id.profile_information_image_group);
        mFirstNameInput = rootView.findViewById(R.id.profile_information_first_name_input);
        mFirstNameErrorText = rootView.findViewById(R.id.profile_information_first_name_error_text);
        mLastNameInput = rootView.findViewById(R.id.profile_information_last_name_input);
        mLastNameErrorText = rootView.findViewById(R.id.profile_information_last_name_error_text);
        mEmailErrorText = rootView.findViewById(R.id.profile_information_email_error_text);
        mEmailInput = rootView.findViewById(R.id.profile_information_email_input);
        mEmailInput.setOnEditorActionListener(mEditorActionListener);
        mPasswordLayout = rootView.findViewById(R.id.profile_information_password_layout);
        mPasswordInput = rootView.findViewById(R.id.profile_information_password_input);
        mPasswordErrorText = rootView.findViewById(R.id.profile_information_password_error_text);
        if (getContext() != null) {
            Typeface fontType;
            try {
                fontType = Typeface.createFromAsset(getContext().getAssets(), "fonts/Effra_Corp_Rg.ttf");
                mFirstNameInput.setTypeface(fontType);
                mLastNameInput.setTypeface(fontType);
                mEmailInput.setTypeface(fontType);
                mPasswordInput.setTypeface(fontType);
            } catch (RuntimeException e) {
                // Keep the default typeface if the font can't be loaded
            }
        }


        mMarketingContainer = rootView.findViewById(R.id.profile_information_marketing_container);
        // The marketing and policy rows are made focusable as a whole so a screen reader can stop
        // on the row. Their content description is rebuilt on each focus event, so it reads the
        // toggle's current state rather than its state when the view was created.
        mMarketingContainer.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                                                         @Override
                                                         public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                                                             super.onInitializeAccessibilityNodeInfo(host, info);
                                                             info.setFocusable(true);
                                                         }

                                                         @Override
                                                         public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                                                             super.onInitializeAccessibilityEvent(host, event);
                                                             // Only the accessibility-focus event rebuilds the
                                                             // description. The container format string receives
                                                             // the visible label and the checked or not-checked
                                                             // wording.
                                                             if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                                                                 String toggleStatus = mMarketingToggle.isToggleSelected() ? getString(R.string.accessibility_profile_checkbox_checked) : getString(R.string.accessibility_profile_checkbox_not_checked);
                                                                 mMarketingContainer.setContentDescription(String.format(getString(R.string.accessibility_profile_checkbox_container), getString(R.string.profile_information_marketing_label), toggleStatus));
                                                             }
                                                         }
                                                     }
        );
        mMarketingToggle = rootView.findViewById(R.id.profile_information_marketing_toggle);
        // The toggle also rebuilds its own description on hover-enter as well as on focus, taking
        // its state from the host view that raised the event.
        mMarketingToggle.setAccessibilityDelegate(new View.AccessibilityDelegate(){
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED || event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
                    String toggleStatus = ((ResyToggle) host).isToggleSelected() ? getString(R.string.accessibility_profile_checkbox_checked) : getString(R.string.accessibility_profile_checkbox_not_checked);
                    mMarketingToggle.setContentDescription(String.format(getString(R.string.accessibility_profile_checkbox_marketing), toggleStatus));
                }
            }
        });
        mPrivacyTosContainer = rootView.findViewById(R.id.profile_information_privacy_tos_container);
        mPrivacyTosContainer.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setFocusable(true);
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    String toggleStatus = mPrivacyTosToggle.isToggleSelected() ? getString(R.string.accessibility_profile_checkbox_checked) : getString(R.string.accessibility_profile_checkbox_not_checked);
                    // Builds the same formatted label text that is shown on screen, so the spoken
                    // text matches the visible one.
                    String privacyTosLabel = String.format(getString(R.string.profile_information_privacy_policy_tos_label), getString(R.string.profile_information_privacy_policy_link), getString(R.string.profile_information_tos_link));

                    mPrivacyTosContainer.setContentDescription(String.format(getString(R.string.accessibility_profile_checkbox_container), privacyTosLabel, toggleStatus));
                }
            }
        });
        mPrivacyTosToggle = rootView.findViewById(R.id.profile_information_privacy_tos_toggle);


        mPrivacyTosToggle = rootView.findViewById(R.id.profile_information_privacy_tos_toggle);
        mPrivacyTosToggle.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED || event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
                    String toggleStatus = ((ResyToggle) host).isToggleSelected() ? getString(R.string.accessibility_profile_checkbox_checked) : getString(R.string.accessibility_profile_checkbox_not_checked);
                    mPrivacyTosToggle.setContentDescription(String.format(getString(R.string.accessibility_profile_checkbox_privacy_tos), toggleStatus));
                }
            }
        });
        mPrivacyErrorText = rootView.findViewById(R.id.profile_information_privacy_tos_error_text);
        TextView privacyTosLabel = rootView.findViewById(R.id.profile_information_privacy_tos_label);

        String privacyTosFullString = getString(R.string.profile_information_privacy_policy_tos_label);
        String privacyPolicyString = getString(R.string.profile_information_privacy_policy_link);
        String tosString = getString(R.string.profile_information_tos_link);

        String fullText = String.format(privacyTosFullString, privacyPolicyString, tosString);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);
        int startOfPrivacySubstring = fullText.indexOf(privacyPolicyString);
        int endOfPrivacySubstring = startOfPrivacySubstring + privacyPolicyString.length();
        int startOfTosSubstring = fullText.indexOf(tosString);
        int endOfTosSubstring = startOfTosSubstring + tosString.length();

        // Each link range gets an underline, a click handler that opens its web page through an
        // ACTION_VIEW intent, and a white colour. EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge out of the span.
        spannableStringBuilder.setSpan(new UnderlineSpan(), startOfPrivacySubstring, endOfPrivacySubstring, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new UnderlineSpan(), startOfTosSubstring, endOfTosSubstring, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(PRIVACY_POLICY_LINK));
                startActivity(intent);
            }
        }, startOfPrivacySubstring, endOfPrivacySubstring, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(TOS_LINK));
                startActivity(intent);
            }
        }, startOfTosSubstring, endOfTosSubstring, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), startOfPrivacySubstring, endOfPrivacySubstring, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), startOfTosSubstring, endOfTosSubstring, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyTosLabel.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        privacyTosLabel.setMovementMethod(LinkMovementMethod.getInstance());


        Button actionButton = rootView.findViewById(R.id.profile_information_action_button);
        actionButton.setOnClickListener(mActionClickListener);

        // Fills the form from saved data once every view field is bound, because updateView uses
        // the name, email, image and password views.
        updateView();

        // Resize mode is kept while the form is on screen. mUserPostListener switches to
        // setAdjustPan on success before navigating away.
        setAdjustResize();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any keyboard left open from the previous step each time the fragment resumes.
        ViewUtil.hideKeyboard(mFirstNameInput);
        // When the app reports an accessibility service, focus is placed on the back button so
        // reading starts at the top of the screen.
        if (ResyApplication.getInstance().isAccessServiceEnabled()) {
            mFocusManager.focusAccessibilityAction(backButton);
        }
    }

    private View.OnClickListener mBackListener = v -> {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    };

    /**
     * Hides the photo group, drops the bitmap so postUser sends none, and clears the saved photo
     * so updateView will not reload it.
     */
    private View.OnClickListener mRemovePhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mImageGroup.setVisibility(View.GONE);
            mBitmap = null;
            UserModel.savePhoto(getContext(), null);
        }
    };

    /**
     * Every check runs even after an earlier one fails, so all errors show together. Each valid
     * value is saved to UserModel right away, even when another field fails, and postUser later
     * reads those saved values rather than the inputs.
     */
    public boolean validateFields() {
        clearErrors();
        // Names are trimmed before checking and saving. The email is checked and saved as typed.
        String firstName = mFirstNameInput.getText().toString().trim();
        NameValidator nameValidator = new NameValidator();
        boolean isNameValid = nameValidator.validateField(firstName);
        if (!isNameValid) {
            showFirstNameError();
        } else {
            UserModel.saveFirstName(getContext(), firstName);
        }
        String lastName = mLastNameInput.getText().toString().trim();
        NameValidator lastNameValidator = new NameValidator();
        boolean isLastNameValid = lastNameValidator.validateField(lastName);
        if (!isLastNameValid) {
            showLastNameError();
        } else {
            UserModel.saveLastName(getContext(), lastName);
        }

        String email = mEmailInput.getText().toString();
        EmailValidator emailValidator = new EmailValidator();
        boolean isEmailValid = emailValidator.validateField(email);
        if (!isEmailValid) {
            showEmailError();
        } else {
            UserModel.saveEmail(getContext(), email);
        }
        // The policy toggle must be on. The marketing toggle is optional and is not checked.
        boolean isPrivacyTosValid = true;
        if (!mPrivacyTosToggle.isToggleSelected()) {
            isPrivacyTosValid = false;
            showPrivacyTosError();
        }

        boolean isPasswordValid = true;
        // A password is required only when verification is skipped and no claim token exists.
        // postUser uses the same condition to decide whether to send one, so the two must change
        // together.
        if (UserModel.getSkipVerification(getContext()) && (UserModel.getClaimToken(getContext()) == null)) {
            String password = mPasswordInput.getText().toString();
            PasswordValidator passwordValidator = new PasswordValidator();
            isPasswordValid = passwordValidator.validateField(password);
            if (!isPasswordValid) {
                showPasswordError();
            }
        }


        // True only if all five checks passed. Callers post only on true.
        return isNameValid && isLastNameValid && isEmailValid && isPrivacyTosValid && isPasswordValid;
    }

    /**
     * Each show...Error pair differs only in the text: the no-argument form uses the local string
     * resource, and the String form shows a server message from handleErrors. Both make the error
     * visible and announce it.
     */
    public void showFirstNameError() {
        ViewUtil.hideKeyboard(mEmailInput);
        mFirstNameErrorText.setVisibility(View.VISIBLE);
        mFirstNameErrorText.setText(R.string.profile_information_first_name_error);
        errorAnnounce(getContext().getString(R.string.profile_information_first_name_error));
    }

    public void showFirstNameError(String error) {
        ViewUtil.hideKeyboard(mEmailInput);
        mFirstNameErrorText.setVisibility(View.VISIBLE);
        mFirstNameErrorText.setText(error);
        errorAnnounce(error);
    }

    public void showLastNameError() {
        ViewUtil.hideKeyboard(mEmailInput);
        mLastNameErrorText.setVisibility(View.VISIBLE);
        mLastNameErrorText.setText(R.string.profile_information_last_name_error);
        errorAnnounce(getContext().getString(R.string.profile_information_last_name_error));
    }

    public void showLastNameError(String error) {
        ViewUtil.hideKeyboard(mEmailInput);
        mLastNameErrorText.setVisibility(View.VISIBLE);
        mLastNameErrorText.setText(error);
        errorAnnounce(error);
    }

    public void showEmailError() {
        ViewUtil.hideKeyboard(mEmailInput);
        mEmailErrorText.setVisibility(View.VISIBLE);
        mEmailErrorText.setText(R.string.profile_information_email_error);
        errorAnnounce(getContext().getString(R.string.profile_information_email_error));
    }

    public void showEmailError(String error) {
        ViewUtil.hideKeyboard(mEmailInput);
        mEmailErrorText.setVisibility(View.VISIBLE);
        mEmailErrorText.setText(error);
        errorAnnounce(error);
    }

    public void showPasswordError() {
        // The password errors hide the keyboard through the password input, while the other errors
        // use the email input.
        ViewUtil.hideKeyboard(mPasswordInput);
        mPasswordErrorText.setVisibility(View.VISIBLE);
        mPasswordErrorText.setText(R.string.profile_information_password_error);
        errorAnnounce(getContext().getString(R.string.profile_information_password_error));
    }

    public void showPasswordError(String error) {
        ViewUtil.hideKeyboard(mPasswordInput);
        mPasswordErrorText.setVisibility(View.VISIBLE);
        mPasswordErrorText.setText(error);
        errorAnnounce(error);
    }

    public void showPrivacyTosError() {
        ViewUtil.hideKeyboard(mEmailInput);
        mPrivacyErrorText.setVisibility(View.VISIBLE);
        mPrivacyErrorText.setText(R.string.profile_information_privacy_policy_tos_error);
        errorAnnounce(getContext().getString(R.string.profile_information_privacy_policy_tos_error));
    }

    public void showPrivacyTosError(String error) {
        ViewUtil.hideKeyboard(mEmailInput);
        mPrivacyErrorText.setVisibility(View.VISIBLE);
        mPrivacyErrorText.setText(error);
        errorAnnounce(error);
    }

    /**
     * Called at the start of validateFields so only the current errors remain. The field errors
     * become INVISIBLE and keep their space, while the password error becomes GONE and takes none.
     */
    public void clearErrors() {
        mFirstNameErrorText.setVisibility(View.INVISIBLE);
        mLastNameErrorText.setVisibility(View.INVISIBLE);
        mEmailErrorText.setVisibility(View.INVISIBLE);
        // The password error is collapsed rather than hidden.
        mPasswordErrorText.setVisibility(View.GONE);
        mPrivacyErrorText.setVisibility(View.INVISIBLE);
    }

    /**
     * The done action on the email field acts like the action button, including the isWorking
     * guard that stops a second request while one is in flight.
     */
    private TextView.OnEditorActionListener mEditorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!isWorking() && validateFields()) {
                postUser();
            }
            // Done is always consumed, even when validation fails or a request is running, so the
            // keyboard does not run its default handling.
            return true;
        }
        // Any other action returns false so the framework handles it.
        return false;
    };

    private View.OnClickListener mActionClickListener = v -> {
        if (!isWorking() && validateFields()) {
            postUser();
        }
    };

    /**
     * Runs once from onCreateView. Stored values override whatever the inputs held, and a null
     * value leaves its field as it is.
     */
    private void updateView() {
        // Guards against running before the views are bound.
        if (mProfileImage != null) {
            // A saved photo is loaded as a circle crop. Without one the whole image group is
            // hidden.
            if (UserModel.getPhoto(getContext()) != null) {
                Glide.with(this)
                        .load(UserModel.getPhoto(getContext()))
                        .apply(RequestOptions.circleCropTransform())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (resource instanceof BitmapDrawable) {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                                    if (bitmapDrawable.getBitmap() != null) {
                                        mBitmap = bitmapDrawable.getBitmap();
                                    }
                                }
                                // Drawables with no positive intrinsic size, such as a plain
                                // colour, get a 1 by 1 bitmap so createBitmap receives valid
                                // dimensions.
                                if (resource.getIntrinsicWidth() > 0 && resource.getIntrinsicHeight() > 0) {
                                    mBitmap = Bitmap.createBitmap(resource.getIntrinsicWidth(),
                                            resource.getIntrinsicHeight(),
                                            Bitmap.Config.ARGB_8888);
                                } else {
                                    mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                                }
                                Canvas canvas = new Canvas(mBitmap);
                                resource.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                resource.draw(canvas);
                                return false;
                            }
                        })
                        .into(mProfileImage);

                // The alternate header is used only when a photo exists and a Facebook access
                // token is stored.
                if (ResyStorageManager.getFacebookAccessToken(getContext()) != null) {
                    mHeaderText.setText(R.string.profile_information_facebook_header);
                }
            } else {
                mImageGroup.setVisibility(View.GONE);
            }

            if (UserModel.getFirstName(getContext()) != null) {
                mFirstNameInput.setText(UserModel.getFirstName(getContext()));
            }
            if (UserModel.getLastName(getContext()) != null) {
                mLastNameInput.setText(UserModel.getLastName(getContext()));
            }
            if (UserModel.getEmail(getContext()) != null) {
                mEmailInput.setText(UserModel.getEmail(getContext()));
            }
            // The password row is shown when verification is skipped. It is never hidden here, so
            // the layout's own visibility applies otherwise.
            if (UserModel.getSkipVerification(getContext())) {
                mPasswordLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Builds and sends the registration request from values saved in UserModel and storage. Call
     * it only after validateFields returned true, because that call saves the names and email it
     * reads.
     */
    private void postUser() {
        // Marks the step as busy until a result arrives, so both triggers ignore further taps.
        isWorking(true);
        String facebookAuthToken = ResyStorageManager.getFacebookAccessToken(getContext());
        String facebookTokenExpiration = ResyStorageManager.getFacebookTokenExpiration(getContext());
        String facebookUserId = ResyStorageManager.getFacebookUserID(getContext());
        // The sign-up origin sent to the analytics tracker depends only on whether a Facebook
        // access token is stored.
        String authOrigin = facebookAuthToken != null ? "Facebook" : "Email";
        ResyMixpanelTracker.getInstance(getContext()).trackSignedUp(authOrigin);
        boolean marketingOptIn = mMarketingToggle.isToggleSelected();
        boolean privacyTosOptIn = mPrivacyTosToggle.isToggleSelected();
        // The toggles are saved as "1" or "0" and then read back from UserModel when the request
        // is built, so these saves must come first.
        UserModel.saveMarketingOptIn(getContext(), marketingOptIn ? "1" : "0");
        UserModel.savePrivacyTosOptIn(getContext(), privacyTosOptIn ? "1" : "0");
        String uuid = ResyStorageManager.getUUID(getContext());
        String appOpened = ResyStorageManager.getDateAppOpened(getContext());
        String firstname = UserModel.getFirstName(getContext());
        String lastName = UserModel.getLastName(getContext());
        String mobileNumber = UserModel.getMobile(getContext());
        String email = UserModel.getEmail(getContext());
        String complete = "0";
        // The registration counts as complete only if a first name, last name, mobile number and
        // email are all stored. The mobile number is not entered on this screen, so a missing one
        // gives "0" and sends the flow to phone input on success.
        if (firstname != null && lastName != null && mobileNumber != null && email != null) {
            complete = "1";
            mComplete = true;
        }
        String password = null;
        if (UserModel.getSkipVerification(getContext()) && (UserModel.getClaimToken(getContext()) == null)) {
            password = mPasswordInput.getText().toString();
        }

        // mBitmap is whatever the last photo load produced. It is null when no photo was ever
        // loaded or the photo was removed.
        UserRegistrationPostRequest request = new UserRegistrationPostRequest(UserModel.getUserRegistrationToken(getContext()), firstname, lastName, mobileNumber, UserModel.getClaimToken(getContext()), email, password, UserModel.getMarketingOptIn(getContext()), UserModel.getPrivacyTosOptIn(getContext()), facebookUserId, facebookAuthToken, facebookTokenExpiration, mBitmap, appOpened, uuid, complete);
        // The listener is attached before execute so the result is always delivered to
        // mUserPostListener.
        request.setAPIResultListener(mUserPostListener);
        request.execute();
    }

    /**
     * Clears the busy flag first on both paths so the form can be used again.
     */
    private APIRequest.APIResultListener mUserPostListener = new APIRequest.APIResultListener() {
        @Override
        public void onSuccess(String response) {
            isWorking(false);
            setAdjustPan();
            Gson gson = new Gson();

            // A complete registration response is parsed as a user profile, saved, and reported to
            // the signal tracker with the marketable flag read as 1 meaning true.
            if (mComplete) {
                AuthMobileModel authMobileModel = gson.fromJson(response, AuthMobileModel.class);
                ResyStorageManager.saveProfile(getContext(), authMobileModel.user);

                ResySimonSignalTracker.getInstance(getContext()).registration(authMobileModel.user.email, String.valueOf(authMobileModel.user.id),
                        authMobileModel.user.isMarketable == 1, authMobileModel.user.firstName, authMobileModel.user.lastName);
                navigateTo(PROFILE_COMPLETE);
            } else {
                // An incomplete response carries a registration token and a claim token. Both are
                // saved for the phone step, and a non-null claim token later stops the password
                // check and the password upload.
                IncompleteRegistrationModel incompleteRegistrationModel = gson.fromJson(response, IncompleteRegistrationModel.class);
                UserModel.saveUserRegistrationToken(getContext(), incompleteRegistrationModel.userRegistrationToken);
                UserModel.saveClaimToken(getContext(), incompleteRegistrationModel.claimToken);
                navigateTo(PHONE_INPUT);
            }
        }

        @Override
        public void onFailed(int statusCode, int errorCode, String rawError) {
            isWorking(false);
            // Only 400 responses are parsed for field messages. Any other failure just clears the
            // busy flag.
            if (statusCode == 400) {
                handleErrors(rawError);
            }
        }
    };

    /**
     * Two error layouts are tried in turn. The first puts field messages under data, and the
     * second under message in FlaskProfileError.
     */
    private void handleErrors(String rawError) {
        Gson gson = new Gson();
        try {
            // If this parse throws, or returns null so reading data throws, control falls to the
            // FlaskProfileError parse below. A parse that succeeds with no data shows nothing and
            // does not fall back.
            ErrorModel errorModel = gson.fromJson(rawError, ErrorModel.class);
            if (errorModel.data != null) {
                if (errorModel.data.emailAddress != null) {
                    showEmailError(errorModel.data.emailAddress);
                }
                if (errorModel.data.firstName != null) {
                    showFirstNameError(errorModel.data.firstName);
                }
                if (errorModel.data.lastName != null) {
                    showLastNameError(errorModel.data.lastName);
                }
                if (errorModel.data.policiesAccept != null) {
                    showPrivacyTosError(errorModel.data.policiesAccept);
                }
                // A mobile number error has no field on this screen, so it appears in a dialog
                // with a single OK button.
                if (errorModel.data.mobileNumber != null) {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setMessage(errorModel.data.mobileNumber);
                    alert.setPositiveButton(android.R.string.ok, null);
                    alert.show();
                }
                if (errorModel.data.password != null) {
                    showPasswordError(errorModel.data.password);
                }
            }
        } catch (Exception e) {
            // Fall back to the Flask error format
            FlaskProfileError flaskError;
            // If the second layout also fails to parse, the method returns with no message shown.
            try {
                flaskError = gson.fromJson(rawError, FlaskProfileError.class);
            } catch (RuntimeException parseError) {
                return;
            }
            // In this layout mobile number errors are not shown.
            if (flaskError != null && flaskError.message != null) {
                if (flaskError.message.emailAddress != null) {
                    showEmailError(flaskError.message.emailAddress);
                }
                if (flaskError.message.firstName != null) {
                    showFirstNameError(flaskError.message.firstName);
                }
                if (flaskError.message.lastName != null) {
                    showLastNameError(flaskError.message.lastName);
                }
                if (flaskError.message.mobileNumber != null) {
                    // Mobile number errors are not shown here
                }
                if (flaskError.message.password != null) {
                    showPasswordError(flaskError.message.password);
                }
            }
        }
    }

    /**
     * Sends an announcement event only when the app reports an accessibility service, so screen
     * reader users hear errors that appear off focus.
     */
    private void errorAnnounce(String message) {
        if (ResyApplication.getInstance().isAccessServiceEnabled()) {
            AccessibilityManager manager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);

            // The spoken text is the message itself, which matches the text shown in the error
            // view.
            event.getText().add(message);
            if (manager != null) {
                manager.sendAccessibilityEvent(event);
            }
        }
    }
}
