/*
 * Collects a phone number as one step of account creation, checks and normalizes it, and posts it
 * to a mobile auth challenge before moving to mobile verification. onCreateView binds the views
 * and listeners and resolves the dialing code, which can also attach a formatting watcher and
 * prefill a stored number. It then either runs an intro animation or shows the action button
 * directly. The intro is a chain of listeners: a layout callback moves the logo, whose end fades
 * in the first header, whose end swaps in the second header, whose end slides the form rows up.
 * Both the button and the keyboard's done action go through doAuthWork, which validates into
 * mParsedPhoneNumber and mFormattedNumber before the request reads them.
 */
package com.alnotec.android.accountcreation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.accountcreation.validator.PhoneValidator;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.fragments.CountryCodeSelectionDialogFragment;
import com.alnotec.android.fragments.CountryCodeSelectionFragment;
import com.alnotec.android.fragments.ViewModelUtilKt;
import com.alnotec.android.managers.ActionableFocusManager;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.AuthMobileModel;
import com.alnotec.android.models.ConfigModel;
import com.alnotec.android.net.APICallListener;
import com.alnotec.android.ui.resybottomsheet.ResyBottomSheetView;
import com.alnotec.android.utils.ResyAnimationUtil;
import com.alnotec.android.utils.ViewUtil;

import kotlin.Lazy;

/**
 * Step listener access, navigateTo, the isWorking busy state and the soft-input mode setters come
 * from ProfileStep. The busy state is what stops a second submit while one request is pending.
 */
public class PhoneInputFragment extends ProfileStep {

    /**
     * Vertical offsets in pixels, set by prepareForAnimation from -20dp and 30dp. The negative one
     * feeds the text show animations and the positive one the hide and slide-up animations. Both
     * stay 0 when no intro runs.
     */
    private float mNegativeOffset;
    /**
     * Top of the window's visible display frame in pixels, captured by adjustLogoPosition. It
     * becomes the animating logo's top padding and, scaled by 0.8, is taken off the logo's
     * vertical travel in startAnimation.
     */
    private int mTopOffset;
    private float mPositiveOffset;
    public static final String TAG = PhoneInputFragment.class.getSimpleName();

    private View mAnimatingLogo;
    private View mCloseButton;
    private View mLogo;
    private TextView mHeader01;
    private TextView mHeader02;
    private TextView mLabel;
    private TextView mCountryCodeText;
    private EditText mPhoneInput;
    private TextView mErrorText;
    private TextView mNeedPhone;
    private View mCountryCodeButton;
    private Button mActionButton;
    private View mOptionsButton;
    private View mOptionsLabel;
    private ResyBottomSheetView mResyBottomSheetView;

    /**
     * Used only in onResume, to move accessibility focus to the close button after a delay.
     */
    private ActionableFocusManager mFocusManager = new ActionableFocusManager();

    /**
     * Assigned together, and only when validateFields fully succeeds. doAuthWork sends the parsed
     * form and stores the formatted form for later display.
     */
    private String mParsedPhoneNumber;
    private String mFormattedNumber;

    // String to pass into flag that controls
    // whether or not the animation should perform
    // when the phone input pops the first time
    public static final String KEY_DO_ANIMATION = "doAnimation";

    /**
     * Resolved lazily; the first getValue() call happens in doAuthWork, so the lookup waits until
     * the first submit.
     */
    Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_phone_input, container, false);

        // references to the views
        mAnimatingLogo = view.findViewById(R.id.phone_input_animating_logo);
        mCloseButton = view.findViewById(R.id.phone_input_close_button);
        mCloseButton.setOnClickListener(mCloseListener);
        mLogo = view.findViewById(R.id.phone_input_logo_image);
        mHeader01 = view.findViewById(R.id.phone_input_header_01);
        mHeader02 = view.findViewById(R.id.phone_input_header_02);
        mLabel = view.findViewById(R.id.phone_input_label);
        mCountryCodeText = view.findViewById(R.id.phone_input_country_code);
        mCountryCodeText.setOnClickListener(mCountryCodeSelectorListener);
        mPhoneInput = view.findViewById(R.id.phone_input_phone_input);
        mPhoneInput.setOnEditorActionListener(mEditorActionListener);
        if (!ResyApplication.getInstance().isAccessServiceEnabled()) {
            // don't pop the keyboard if they have talkback active
            mPhoneInput.requestFocus();
        }
        mNeedPhone = view.findViewById(R.id.byProvidingYourMobileNumber);
        mErrorText = view.findViewById(R.id.phone_input_error_text);
        mCountryCodeButton = view.findViewById(R.id.phone_input_country_code_button);
        mCountryCodeButton.setOnClickListener(mCountryCodeSelectorListener);
        mOptionsButton = view.findViewById(R.id.phone_input_options_button);
        mOptionsButton.setOnClickListener(mOtherOptionsListener);
        mOptionsLabel = view.findViewById(R.id.phone_input_help_label);
        mActionButton = view.findViewById(R.id.phone_input_action_button);
        mActionButton.setOnClickListener(mActionListener);

        // bottom sheet and listener
        mResyBottomSheetView = view.findViewById(R.id.phone_input_bottom_sheet);
        mResyBottomSheetView.setResyBottomSheetListener(mBottomSheetListener);

        // set the country code
        updateCountryCode(getCountryCode());

        // The label text depends on whether the storage manager holds an access token from the
        // alternate sign-in path.
        if (ResyStorageManager.getFacebookAccessToken(getContext()) != null) {
            mLabel.setText(R.string.phone_input_facebook_header);
        } else {
            mLabel.setText(R.string.phone_input_header);
        }

        // check to see if animation is desired
        Bundle bundle = getArguments();
        // Defaults to no intro when the fragment was created without arguments.
        boolean doAnimation = false;
        if (bundle != null) {
            // The arguments are replaced with an empty bundle right after this read, so a later
            // recreation of the view reads false and the intro plays only once.
            doAnimation = bundle.getBoolean(KEY_DO_ANIMATION, false);
            // clear bundle arguments
            setArguments(new Bundle());
        }

        // adjust to window resize
        setAdjustResize();

        // animate in, or check if the input length is long enough to show the button
        if (doAnimation) {
            // Sets mTopOffset, which startAnimation reads later when the layout callback
            // registered by prepareForAnimation fires.
            adjustLogoPosition();
            prepareForAnimation();
        } else {
            // Without the intro the views keep their layout visibility, so this check alone swaps
            // in the action button when a prefilled number is already longer than 4 characters.
            showButtonIfTextLongEnough();
        }

        // Added last, so the prefill done inside getCountryCode during
        // updateCountryCode(getCountryCode()) has already happened and does not reach this
        // watcher.
        mPhoneInput.addTextChangedListener(mLengthWatcher);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When talkback is on, focus goes to the close button instead of the input, which
        // onCreateView left unfocused in that case.
        if (ResyApplication.getInstance().isAccessServiceEnabled()) {
            mFocusManager.focusAccessibilityAction(mCloseButton, ActionableFocusManager.LONG_FOCUS_DELAY);
        }
    }

    // listeners
    private View.OnClickListener mCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The step listener handles closing when one is attached; otherwise the host
            // activity's back handling closes the screen, and nothing happens if the fragment is
            // detached.
            if (getStepListener() != null) {
                getStepListener().closeOnboarding();
            } else {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        }
    };

    private View.OnClickListener mActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doAuthWork();
        }
    };

    /**
     * Keeps the action button and the options entry point in step with the input length after each
     * edit.
     */
    private TextWatcher mLengthWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // if the phone input is visible
            if (mPhoneInput.getVisibility() == View.VISIBLE) {
                // if the button isn't shown, hide the button
                if (!showButtonIfTextLongEnough()) {
                    // At 4 characters or fewer, for example "555", the action button is removed
                    // with GONE and the options controls return. Above 4,
                    // showButtonIfTextLongEnough has already done the opposite swap. The outer
                    // visibility check skips this while the input is still hidden before the
                    // intro.
                    mActionButton.setVisibility(View.GONE);
                    mOptionsButton.setVisibility(View.VISIBLE);
                    mOptionsLabel.setVisibility(View.VISIBLE);
                }
            }
        }

    };

    // listener for the editText, to detect if they hit ok from the keyboard.
    private EditText.OnEditorActionListener mEditorActionListener = new EditText.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // validate input when they hit ok
            if (i == EditorInfo.IME_ACTION_DONE) {
                // Returning true consumes the done action so the keyboard's default handling does
                // not run; every other action returns false and falls through.
                doAuthWork();
                return true;
            }
            return false;
        }
    };

    /**
     * Option indices map as follows: 0 only closes the sheet, 1 asks the step listener for its
     * alternate sign-in, and 2 asks it to show sign-in. Any other index just closes the sheet.
     */
    private ResyBottomSheetView.ResyBottomSheetListener mBottomSheetListener = new ResyBottomSheetView.ResyBottomSheetListener() {
        @Override
        public void onOptionSelected(int i) {
            mResyBottomSheetView.closeBottomSheet();
            switch (i) {
                case 0:
                    mResyBottomSheetView.closeBottomSheet();
                    // continue listener
                    break;
                case 1:
                    // facebook listener
                    if (getStepListener() != null) {
                        getStepListener().performFacebookSignIn();
                    }
                    break;
                case 2:
                    if (getStepListener() != null) {
                        getStepListener().showSignIn();
                    }
                    // Pan mode is set on leaving for sign-in, as the success path in doAuthWork
                    // also does before navigating away.
                    setAdjustPan();
                    break;
            }
        }

        // Pairs with mOtherOptionsListener, which hid these two views when it opened the sheet.
        @Override
        public void onClose() {
            // make more options button look normal when closing bottom sheet
            mOptionsButton.setVisibility(View.VISIBLE);
            mOptionsLabel.setVisibility(View.VISIBLE);
        }
    };

    private View.OnClickListener mCountryCodeSelectorListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openCountryCodeSelectionDialog();
        }
    };

    private View.OnClickListener mOtherOptionsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // open bottom sheet and hide the more options button
            mOptionsButton.setVisibility(View.GONE);
            mOptionsLabel.setVisibility(View.GONE);
            // The keyboard is dismissed before the sheet opens.
            ViewUtil.hideKeyboard(getActivity());
            mResyBottomSheetView.openBottomSheet();
        }
    };

    private CountryCodeSelectionDialogFragment.CountryCodeSelectionListener mCountryCodeListener =
            new CountryCodeSelectionDialogFragment.CountryCodeSelectionListener() {
                @Override
                public void onCountryCodeSelected(ConfigModel.ConfigCountryModel model) {
                    // A null selection leaves the displayed code unchanged.
                    if (model != null) {
                        updateCountryCode(model.code);
                    }
                }
            };

    private APICallListener mAuthMobileListener = new APICallListener() {
        @Override
        public void onResponse(String response) {
            Gson gson = new Gson();
            isWorking(false);
            setAdjustPan();
            AuthMobileModel model = gson.fromJson(response, AuthMobileModel.class);

            if (model != null && model.mobileClaim != null) {
                // save tokens
                UserModel.saveFormattedMobile(getContext(), mFormattedNumber);
                UserModel.saveMobile(getContext(), model.mobileClaim.mobileNumber);
                UserModel.saveClaimToken(getContext(), model.mobileClaim.claimToken);
                // proceed to the next step
                navigateTo(MOBILE_VERIFICATION);
            } else {
                UserModel.saveFormattedMobile(getContext(), mFormattedNumber);
                UserModel.saveMobile(getContext(), mParsedPhoneNumber);
                // proceed to the next step
                navigateTo(MOBILE_VERIFICATION);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            isWorking(false);
            super.onErrorResponse(error);
            if (error != null && error.networkResponse != null) {
                ErrorModel model = new Gson().fromJson(new String(error.networkResponse.data), ErrorModel.class);
                if (model != null && model.data != null && model.data.mobileNumber != null) {
                    PhoneInputFragment.this.showError(model.data.mobileNumber);
                } else if (model != null && model.message != null) {
                    PhoneInputFragment.this.showError(model.message);
                }
            }
        }
    };

    private Animation.AnimationListener mLogoAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The moving copy of the logo is swapped for the static logo at its end position, then
            // the first header fades in after a 500 ms start offset.
            mAnimatingLogo.setVisibility(View.GONE);
            mLogo.setVisibility(View.VISIBLE);
            Animation fadeIn = ResyAnimationUtil.getSpecialSplashShowTextAnimation(mNegativeOffset);
            fadeIn.setStartOffset(500);
            fadeIn.setAnimationListener(mHeader01AnimationInListener);
            mHeader01.startAnimation(fadeIn);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private Animation.AnimationListener mHeader01AnimationInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            mHeader01.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Header 1's hide and header 2's show both use a 1500 ms start offset, so they run
            // together as a crossfade.
            Animation fadeOut = ResyAnimationUtil.getSpecialSplashHideTextAnimation(mPositiveOffset);
            fadeOut.setAnimationListener(mHeader01AnimationOutListener);
            fadeOut.setStartOffset(1500);
            mHeader01.startAnimation(fadeOut);

            Animation fadeIn = ResyAnimationUtil.getSpecialSplashShowTextAnimation(mNegativeOffset);
            fadeIn.setAnimationListener(mHeader02AnimationInListener);
            fadeIn.setStartOffset(1500);
            mHeader02.startAnimation(fadeIn);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener mHeader02AnimationInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            mHeader02.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Each row gets its own slide-up, with the first argument rising in 100 ms steps from
            // 1800 to 2200. The input row's three views share the second animation.
            Animation slideUpAnimation1 = ResyAnimationUtil.getSlideUpInAnimation(1800L, mPositiveOffset);
            slideUpAnimation1.setAnimationListener(mViewAnimationListener);
            Animation slideUpAnimation2 = ResyAnimationUtil.getSlideUpInAnimation(1900L, mPositiveOffset);
            slideUpAnimation2.setAnimationListener(mViewAnimationListener);
            Animation slideUpAnimation3 = ResyAnimationUtil.getSlideUpInAnimation(2000L, mPositiveOffset);
            slideUpAnimation3.setAnimationListener(mViewAnimationListener);
            Animation slideUpAnimation4 = ResyAnimationUtil.getSlideUpInAnimation(2100L, mPositiveOffset);
            slideUpAnimation4.setAnimationListener(mViewAnimationListener);
            Animation slideUpAnimation5 = ResyAnimationUtil.getSlideUpInAnimation(2200L, mPositiveOffset);
            slideUpAnimation5.setAnimationListener(mViewAnimationListener);

            mLabel.startAnimation(slideUpAnimation1);
            mCountryCodeText.startAnimation(slideUpAnimation2);
            mPhoneInput.startAnimation(slideUpAnimation2);
            mNeedPhone.startAnimation(slideUpAnimation2);
            mCountryCodeButton.startAnimation(slideUpAnimation3);
            // Uses the same greater-than-4 test as showButtonIfTextLongEnough to pick which
            // controls animate. mViewAnimationListener separately decides which of them becomes
            // visible.
            if (mPhoneInput.getText() != null && mPhoneInput.getText().length() > SHOW_BUTTON_COUNT) {
                mActionButton.startAnimation(slideUpAnimation4);
            } else {
                mOptionsButton.startAnimation(slideUpAnimation4);
                mOptionsLabel.startAnimation(slideUpAnimation4);
            }
            mCloseButton.startAnimation(slideUpAnimation5);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private Animation.AnimationListener mHeader01AnimationOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // INVISIBLE rather than GONE keeps the header's space in the layout once it has faded
            // out.
            mHeader01.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    // show and hide actual views below the header logo
    private Animation.AnimationListener mViewAnimationListener = new Animation.AnimationListener() {
        // Each start reveals only the first group that is still INVISIBLE, in this order: label,
        // input row, country button, options or action control, close button. This relies on
        // prepareForAnimation having made all of them INVISIBLE. For example, once the label and
        // input row are visible, the next start reveals the country button.
        @Override
        public void onAnimationStart(Animation animation) {
            if (mLabel.getVisibility() == View.INVISIBLE) {
                mLabel.setVisibility(View.VISIBLE);
            } else if (mCountryCodeText.getVisibility() == View.INVISIBLE) {
                mCountryCodeText.setVisibility(View.VISIBLE);
                mPhoneInput.setVisibility(View.VISIBLE);
                mNeedPhone.setVisibility(View.VISIBLE);
            } else if (mCountryCodeButton.getVisibility() == View.INVISIBLE) {
                mCountryCodeButton.setVisibility(View.VISIBLE);
            } else if (mOptionsButton.getVisibility() == View.INVISIBLE && mActionButton.getVisibility() == View.INVISIBLE) {
                // If the input is already longer than 4 characters, the action button is shown
                // instead and the options controls stay hidden.
                if (!showButtonIfTextLongEnough()) {
                    mOptionsButton.setVisibility(View.VISIBLE);
                    mOptionsLabel.setVisibility(View.VISIBLE);
                }
            } else if (mCloseButton.getVisibility() == View.INVISIBLE) {
                Activity activity = getActivity();
                // In a TokenExpiredActivity host the close button is left hidden, so the user
                // cannot close this step there.
                if (!(activity instanceof TokenExpiredActivity)) {
                    mCloseButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Validation has two gates: PhoneValidator.validateField on the raw text, then both
     * formatPhoneNumber and parsePhoneNumber must return non-null for the current dialing code.
     * The stored fields change only on full success, so a failed attempt keeps the earlier values.
     * Any failure shows the generic error and returns false.
     */
    public boolean validateFields() {
        clearErrors();
        String number = mPhoneInput.getText().toString();
        boolean valid = new PhoneValidator().validateField(number);
        String formatted = null;
        String parsed = null;

        if (valid) {
            formatted = new PhoneValidator().formatPhoneNumber(getCountryCode(), number);
            parsed = new PhoneValidator().parsePhoneNumber(getCountryCode(), number);
        }

        if (parsed != null && formatted != null) {
            mParsedPhoneNumber = parsed;
            mFormattedNumber = formatted;
        } else {
            valid = false;
        }

        if (!valid) {
            showError();
        }

        return valid;
    }

    /**
     * Shows server-supplied text as it is, with no accessibility announcement, unlike the
     * no-argument overload.
     */
    public void showError(String errorText) {
        mErrorText.setVisibility(View.VISIBLE);
        mErrorText.setText(errorText);
    }

    public void showError() {
        mErrorText.setText(R.string.phone_input_error_text);
        mErrorText.setVisibility(View.VISIBLE);

        if (ResyApplication.getInstance().isAccessServiceEnabled()) {
            // An announcement event makes an active accessibility service speak the error text,
            // because simply making the view visible is not read aloud. The send is skipped if the
            // service lookup returns null.
            AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.getText().add(getContext().getString(R.string.phone_input_error_text));
            if (am != null) {
                am.sendAccessibilityEvent(event);
            }
        }
    }

    public void clearErrors() {
        // INVISIBLE keeps the error line's space, so clearing it does not shift the form.
        mErrorText.setVisibility(View.INVISIBLE);
    }

    private void adjustLogoPosition() {
        Rect rectangle = new Rect();
        // Runs during onCreateView and reads the host activity's window, so the fragment must
        // already be attached.
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        mTopOffset = rectangle.top;

        mAnimatingLogo.setPadding(0, mTopOffset, 0, 0);
    }

    private void prepareForAnimation() {
        // applyDimension multiplies dp by display density. For example, at density 2.0 the
        // positive offset is 60 px and the negative one is -40 px.
        this.mPositiveOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                getResources().getDisplayMetrics());

        this.mNegativeOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -20,
                getResources().getDisplayMetrics());

        // The layout callback is registered before hiding the views. INVISIBLE views are still
        // measured and placed, unlike GONE ones, so mLogo's coordinates are valid when the
        // callback runs.
        ViewTreeObserver observer = mLogo.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(mGlobalLayoutListener);

        mAnimatingLogo.setVisibility(View.VISIBLE);
        mCloseButton.setVisibility(View.INVISIBLE);
        mLogo.setVisibility(View.INVISIBLE);
        mHeader01.setVisibility(View.INVISIBLE);
        mHeader02.setVisibility(View.INVISIBLE);
        mLabel.setVisibility(View.INVISIBLE);
        mCountryCodeText.setVisibility(View.INVISIBLE);
        mPhoneInput.setVisibility(View.INVISIBLE);
        mNeedPhone.setVisibility(View.INVISIBLE);
        mCountryCodeButton.setVisibility(View.INVISIBLE);
        mOptionsButton.setVisibility(View.INVISIBLE);
        mOptionsLabel.setVisibility(View.INVISIBLE);
    }

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A global layout listener fires on every layout pass, so it removes itself
                    // first and the logo animation starts only once. The newer removal method
                    // exists from API 16; older versions use the deprecated one.
                    ViewTreeObserver obs = mLogo.getViewTreeObserver();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        obs.removeOnGlobalLayoutListener(this);
                    } else {
                        //noinspection deprecation
                        obs.removeGlobalOnLayoutListener(this);
                    }

                    // start animation
                    startAnimation();
                }
            };

    /**
     * The travel distance is the static logo's position minus the moving copy's position. For
     * example, with mLogo at (100, 400), the copy at (100, 80) and mTopOffset 50, toX is 0 and toY
     * is 320 - 40 = 280.
     */
    private void startAnimation() {
        // animate the logo in
        float toX = mLogo.getX() - mAnimatingLogo.getX();
        float toY = mLogo.getY() - mAnimatingLogo.getY();

        toY = toY - (mTopOffset * 0.8f);

        Animation logoAnimation = ResyAnimationUtil.getLogoSpecialAnimation(toX, toY);
        logoAnimation.setAnimationListener(mLogoAnimationListener);
        mAnimatingLogo.startAnimation(logoAnimation);
    }

    /**
     * The layout's original content description, cached on the first updateCountryCode call.
     */
    private CharSequence mCountryCodeDescription;

    /**
     * Prefixes "+", so "44" shows as "+44". Each call appends the code to the layout's content
     * description.
     */
    private void updateCountryCode(String code) {
        // For example, "44" becomes "+44". A null code throws, because String.concat rejects a
        // null argument.
        String countryCode = "+".concat(code);
        if (mCountryCodeDescription == null) {
            mCountryCodeDescription = mCountryCodeText.getContentDescription();
        }
        // Because the base is cached, repeated calls replace the suffix rather than stacking it:
        // "Country code" becomes "Country code +44", then "Country code +1".
        String description = mCountryCodeDescription.toString();
        mCountryCodeText.setContentDescription(String.format("%s%s", description, " " + countryCode));
        mCountryCodeText.setText(countryCode);
    }

    /**
     * The single formatting watcher on the input, set once by addWatcher.
     */
    PhoneNumberFormattingTextWatcher watcher;

    /**
     * Resolution order: the application's selected country model first; otherwise "1", refined
     * from the SIM or network ISO when a telephony service exists. Only that second branch
     * attaches the formatting watcher and tries the prefill. The method also runs on every
     * validateFields call; addWatcher's guard and the empty-input check keep repeat calls from
     * stacking watchers or overwriting typed text.
     */
    private String getCountryCode() {
        String countryCode = "";
        Context context = getContext();
        TelephonyManager telephonyManager = null;
        if (context != null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        ConfigModel.ConfigCountryModel model = ResyApplication.getInstance().getCountryCode();


        if (model != null) {
            countryCode = model.code;
        } else {
            countryCode = "1"; // default to US
            if (telephonyManager != null) {
                // get sim country if exists
                String simCountryIso = telephonyManager.getSimCountryIso();
                String networkCountryIso = telephonyManager.getNetworkCountryIso();

                String countryIso = "";
                // The SIM ISO wins over the network ISO; when both are null or empty, "US" is the
                // region used for formatting and parsing.
                if (simCountryIso != null && simCountryIso.length() > 0) {
                    countryIso = simCountryIso;
                } else if (networkCountryIso != null && networkCountryIso.length() > 0) {
                    countryIso = networkCountryIso;
                } else {
                    countryIso = "US";
                }


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 and later the formatter follows the resolved region; earlier
                    // versions use the no-argument formatter.
                    addWatcher(new PhoneNumberFormattingTextWatcher(countryIso));
                } else {
                    addWatcher(new PhoneNumberFormattingTextWatcher());
                }

                // attempt to pre-populate
                String toFormat = UserModel.getMobile(getContext());
                // The watcher is attached above this point, so the prefilled digits are formatted
                // like typed ones. The stored number is parsed in the resolved region and only the
                // national number is kept, as a long, so no prefix appears. A parse failure leaves
                // the input empty, and the cursor is moved to the end of any prefilled text.
                if (toFormat != null && mPhoneInput.length() == 0) {
                    try {
                        String formatted = String.valueOf(PhoneNumberUtil.getInstance()
                                .parse(toFormat, countryIso).getNationalNumber());
                        mPhoneInput.setText(formatted);
                        mPhoneInput.setSelection(mPhoneInput.getText().length());
                    } catch (NumberParseException ex) {
                    }
                }

                // A zero result from CountryCodeUtil keeps the "1" default; any other value
                // replaces it.
                int countryCodeInt = CountryCodeUtil.getCountryCode(simCountryIso, networkCountryIso);
                if (countryCodeInt != 0) {
                    countryCode = Integer.toString(countryCodeInt);
                }
            }
        }

        return countryCode;

    }

    private void addWatcher(PhoneNumberFormattingTextWatcher phoneNumberFormattingTextWatcher) {
        // Only the first watcher is ever attached; later calls are ignored, so the input never
        // runs two formatters.
        if (this.watcher != null) {
            return;
        }

        this.watcher = phoneNumberFormattingTextWatcher;
        mPhoneInput.addTextChangedListener(watcher);
    }

    private void openCountryCodeSelectionDialog() {
        CountryCodeSelectionDialogFragment fragment = new CountryCodeSelectionDialogFragment();
        // The selection comes back through mCountryCodeListener, which updates only the displayed
        // code text.
        fragment.setCountryCodeSelectionListener(mCountryCodeListener);
        fragment.show(getFragmentManager(), CountryCodeSelectionFragment.TAG);
    }

    /**
     * The action button appears only at 5 or more characters. Formatting characters inserted by
     * the phone watcher count toward this length.
     */
    private static final int SHOW_BUTTON_COUNT = 4;
    private boolean showButtonIfTextLongEnough() {
        // check phone input length
        boolean lengthGood = mPhoneInput != null && mPhoneInput.getText() != null
                && mPhoneInput.getText().length() > SHOW_BUTTON_COUNT;

        if (lengthGood) {
            // hide options button
            mActionButton.setVisibility(View.VISIBLE);
            mOptionsButton.setVisibility(View.INVISIBLE);
            mOptionsLabel.setVisibility(View.INVISIBLE);
        }

        return lengthGood;
    }

    /**
     * Returns at once while a request is pending. Otherwise it validates, marks the step busy, and
     * posts the parsed number with the stored UUID. The result is observed with the view lifecycle
     * owner, so the callback is tied to this view's lifetime.
     */
    void doAuthWork() {
        if (isWorking()) {
            return;
        }

        if (validateFields()) {
            String uuid = ResyStorageManager.getUUID(getContext());
            isWorking(true);

            resyService.getValue().postAuthMobileChallenge(mParsedPhoneNumber, null, uuid, "1").observe(getViewLifecycleOwner(), authMobileModelMiddlewareResponse -> {
               // The busy state is cleared before the result is handled, so a later submit is
               // allowed whichever branch runs below.
               isWorking(false);
                if (authMobileModelMiddlewareResponse.isSuccessful()) {
                    setAdjustPan();
                    AuthMobileModel model = authMobileModelMiddlewareResponse.getBody();

                    if (model != null && model.mobileClaim != null) {
                        // save tokens
                        UserModel.saveFormattedMobile(getContext(), mFormattedNumber);
                        UserModel.saveMobile(getContext(), model.mobileClaim.mobileNumber);
                        UserModel.saveClaimToken(getContext(), model.mobileClaim.claimToken);
                        // proceed to the next step
                        navigateTo(MOBILE_VERIFICATION);
                    } else {
                        // When the response has no mobile claim, the locally parsed number is
                        // stored instead of the server's, and no claim token is saved; navigation
                        // to verification still happens.
                        UserModel.saveFormattedMobile(getContext(), mFormattedNumber);
                        UserModel.saveMobile(getContext(), mParsedPhoneNumber);
                        // proceed to the next step
                        navigateTo(MOBILE_VERIFICATION);
                    }

                } else {
                    Gson gson = new Gson();
                    try {
                        // The error message is read as JSON. A field-specific mobileNumber message
                        // takes priority over the general message. If neither is present, or
                        // parsing throws, no error text is shown.
                        ErrorModel error = gson.fromJson(authMobileModelMiddlewareResponse.getErrorMessage(), ErrorModel.class);
                        if (error != null && error.data != null && error.data.mobileNumber != null) {
                            PhoneInputFragment.this.showError(error.data.mobileNumber);
                        } else if (error != null && error.message != null) {
                            PhoneInputFragment.this.showError(error.message);
                        }
                    } catch (Exception e) {
                        // undefined input
                    }
                }
            });
        }
    }
}
