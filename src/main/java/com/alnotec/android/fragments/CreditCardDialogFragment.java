package com.alnotec.android.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.ResySchedulers;
import com.alnotec.android.analytics.ResyMixpanelTracker;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.data.remote.model.user.UserRaw;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.ErrorMessage;
import com.alnotec.android.models.PaymentMethodModel;
import com.alnotec.android.net.ResyRequest;
import com.alnotec.android.utils.CreditCardUtil;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

/**
 * Dialog that collects a card number, expiry and CVV, tokenizes them through Braintree, posts the
 * resulting nonce to ResyService, and reports the outcome through OnCreditCardFinishedListener.
 */
public class CreditCardDialogFragment extends ResyBaseDialogFragment {

    public static final String TAG = CreditCardDialogFragment.class.getSimpleName();

    /**
     * Resolved on the first getValue() call, so the service is looked up when the view is created
     * rather than at construction.
     */
    Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);

    private RelativeLayout mCardInputLayout;
    private Button mSaveButton;
    private EditText mCreditCardNumberInput;
    private EditText mCreditCardExpirationInput;
    private EditText mCreditCardCVVInput;
    /**
     * Expiration text as it stood after the previous watcher pass. Comparing against it tells
     * typing apart from deleting the slash.
     */
    private String mLastDateInput = "";

    private BraintreeFragment mBraintree;
    Disposable dis;

    /**
     * Call back for various user actions within the dialog fragment (adding and canceling)
     */
    public interface OnCreditCardFinishedListener {
        void onCreditCardFinished(List<PaymentMethodModel> paymentMethodModels);

        void onCancelCreditCard();
    }

    /**
     * Guards against a second submission while a tokenize or post is in flight. A validation
     * failure, a missing Braintree fragment, any Braintree error or a failed post resets it so the
     * user can retry.
     */
    private boolean mWorking;
    private OnCreditCardFinishedListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_credit_card,
                container, false);

        // Assign layout views which will be needed
        mCardInputLayout = (RelativeLayout) view.findViewById(R.id.credit_card_input_layout);
        mCreditCardNumberInput = (EditText) view.findViewById(R.id.credit_card_number_input);
        mCreditCardNumberInput.addTextChangedListener(mCreditCardTextWatcher);
        mCreditCardExpirationInput = (EditText) view.findViewById(R.id.credit_card_expiration_input);
        mCreditCardExpirationInput.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(view, info);
                // Reports an empty class name to accessibility services for this field.
                info.setClassName("");
            }
        });
        mCreditCardExpirationInput.addTextChangedListener(mDateTextWatcher);
        mCreditCardCVVInput = (EditText) view.findViewById(R.id.credit_card_cvv_input);
        mCreditCardCVVInput.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setClassName("");
            }
        });
        // Cancel Button for dialog dismissal
        Button cancelButton = (Button) view.findViewById(R.id.credit_card_cancel_button);
        cancelButton.setOnClickListener(mCancelListener);

        //Save button for validating card information
        mSaveButton = (Button) view.findViewById(R.id.credit_card_save_button);
        mSaveButton.setOnClickListener(mSaveListener);

        // Setup BrainTree Fragment. The client token from our service will instantiate a BrainTree
        // fragment which allows front end validation and secure information without needing
        // to pass the information directly through our API
        dis = resyService.getValue().getBraintreeClientTokenRx()
                .compose(ResySchedulers.INSTANCE.singleDefault())
                .subscribe(raw -> {
                    // The Braintree fragment exists only after the client token arrives. Until
                    // then mBraintree is null and processCreditCardInformation shows an alert.
                    mBraintree = BraintreeFragment.newInstance((AppCompatActivity) getActivity(),
                            raw.getClientToken());
                    // The nonce and error listeners are attached only here, so a tokenize result
                    // can only be delivered once the token request has succeeded.
                    mBraintree.addListener(mNonceListener);
                    mBraintree.addListener(mBraintreeErrorListener);
                }, e -> {
                    // On failure mBraintree stays null, and card submissions never reach
                    // Braintree.
                    showAlert(getString(R.string.error_generic_server_response));
                });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup GA to track Screen Name
        String screenName = getString(R.string.tracking_page_credit_card);
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Custom style for dialog fragment
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Pass the event to the parent activity
        if (activity instanceof OnCreditCardFinishedListener && mListener == null) {
            mListener = (OnCreditCardFinishedListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so later callbacks don't reach an activity that is no longer attached.
        mListener = null;
    }

    /**
     * Opens up the input layout for information insertion and pushes the keyboard up.
     */
    private void showInputLayout() {
        // Make layout visible
        mCardInputLayout.setVisibility(View.VISIBLE);

        // Enable Save button
        mSaveButton.setEnabled(true);

        // Show keyboard for number input
        mCreditCardNumberInput.requestFocus();

        // Keep the keyboard visible
        Window w = getDialog().getWindow();
        // The dialog window can be null. In that case the keyboard mode is left unchanged.
        if (w != null) {
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Allows an external setting of the listener for when the credit information has been
     * captured
     */
    public void setOnCreditCardFinishedListener(OnCreditCardFinishedListener listener) {
        mListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back press or an outside touch reports the same cancel event as the Cancel button.
        if(mListener != null)
            mListener.onCancelCreditCard();
    }

    /**
     * Starts the process of using BrainTree to verify and save credit card information. If
     * there is a success then it will land us in our new payment listener event.
     */
    private void processCreditCardInformation(String creditCardNumber, final String expDate,
                                              final String cvv) {
        CardBuilder cardBuilder = new CardBuilder()
                .cardNumber(creditCardNumber)
                .expirationDate(expDate)
                .cvv(cvv);

        // Tokenizing is asynchronous. The result arrives in mNonceListener, and failures arrive in
        // mBraintreeErrorListener.
        if (mBraintree != null) {
            Card.tokenize(mBraintree, cardBuilder);
        } else {
            showAlert(getString(R.string.error_generic_server_response));
            mWorking = false;
        }
    }

    /**
     * OnClickListener for the save button. Validates the entered card information and hands
     * it to BrainTree for processing.
     */
    private View.OnClickListener mSaveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // mWorking is set before validation, so each early return below must clear it again.
            if (!mWorking) {
                mWorking = true;

                // Assign credit card components to individual variables for easier access
                String creditCardNumber = mCreditCardNumberInput.getText().toString();
                String expirationDate = mCreditCardExpirationInput.getText().toString();
                String securityCode = mCreditCardCVVInput.getText().toString();

                // Remove dividing spaces
                creditCardNumber = creditCardNumber.replace(" ", "");

                // Validate the credit card number, date and security code
                if (!CreditCardUtil.validateCreditCardNumber(creditCardNumber)) {
                    showAlert(getString(R.string.credit_card_number_valid_error));
                    mWorking = false;
                    return;
                }

                if (!CreditCardUtil.validateCreditCardDate(expirationDate)) {
                    showAlert(getString(R.string.credit_card_date_valid_error));
                    mWorking = false;
                    return;
                }

                if(!CreditCardUtil.validateCreditCardCVV(securityCode)) {
                    showAlert(getString(R.string.credit_card_security_valid_error));
                    mWorking = false;
                    return;
                }

                // Process the information with brain-tree
                processCreditCardInformation(creditCardNumber, expirationDate, securityCode);
            }
        }
    };

    /**
     * OnClickListener for the cancel button. Simply closes the dialog fragment
     */
    private View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mListener != null)
                mListener.onCancelCreditCard();

            // dismiss() does not fire onCancel, so the listener hears about this cancel only once.
            getDialog().dismiss();
        }
    };

    // Error handling for BrainTree Fragment
    private BraintreeErrorListener mBraintreeErrorListener = new BraintreeErrorListener() {
        @Override
        public void onError(Exception error) {
            // Field errors under "creditCard" show the card number alert. Any other error shows a
            // generic alert. Both re-enable saving.
            if (error instanceof ErrorWithResponse) {
                ErrorWithResponse errorResp = (ErrorWithResponse) error;

                // If there is a credit card error then we should let the user
                // enter in information again
                if (errorResp.errorFor("creditCard") != null) {
                    showAlert(getString(R.string.credit_card_number_valid_error));
                    mWorking = false;
                    return;
                }
            }
            showAlert(getString(R.string.error_generic));
            mWorking = false;
        }
    };

    /**
     * Called once BrainTree has tokenized the card. Posts the nonce to our service and saves
     * the resulting default payment method.
     */
    private PaymentMethodNonceCreatedListener mNonceListener = new PaymentMethodNonceCreatedListener() {
        @Override
        public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
            ResyStorageManager.getUserToken(getActivity());

            resyService.getValue().postPaymentNonceRx(paymentMethodNonce.getNonce())
                    .compose(ResySchedulers.INSTANCE.singleDefault())
                    .subscribe(result -> {
                        Activity activity = getActivity();
                        // The response can arrive after the fragment has detached. In that case
                        // the result is ignored.
                        if (activity == null) {
                            return;
                        }

                        if (result.response().isSuccessful()) {
                            Toast.makeText(activity, R.string.credit_card_accepted_toast, Toast.LENGTH_SHORT).show();

                            PaymentMethodModel defaultMethod = null;

                            UserRaw rawUser = result.response().body();
                            List<PaymentMethodModel> paymentMethods = rawUser.getPayment_methods();

                            // The first method flagged as default is the one stored below.
                            for (PaymentMethodModel method : paymentMethods) {
                                if (method.isDefault()) {
                                    defaultMethod = method;
                                    break;
                                }
                            }

                            // Save the default payment method
                            ResyStorageManager.savePaymentID(getActivity(),
                                    String.valueOf(defaultMethod.getId()));
                            ResyStorageManager.savePaymentProviderID(getActivity(),
                                    String.valueOf(defaultMethod.getProviderID()));
                            ResyStorageManager.savePaymentProviderName(getActivity(),
                                    defaultMethod.getProviderName());
                            ResyStorageManager.savePaymentDisplay(getActivity(),
                                    defaultMethod.getDisplay());

                            (((ResyApplication) getActivity().getApplication())).setPaymentMethods(paymentMethods);
                            if (mListener != null)
                                mListener.onCreditCardFinished(paymentMethods);

                            getDialog().dismiss();
                            mWorking = true;
                        } else {
                            int responseCode = result.response().code();
                            Gson gson = new Gson();
                            ErrorMessage error = null;

                            try {
                                // A missing or unparsable error body leaves error null. Then no
                                // alert or tracking happens, and only mWorking is reset.
                                error = gson.fromJson(result.response().errorBody().charStream(),
                                        ErrorMessage.class);
                            } catch (Exception e) {
                                // An unreadable error body leaves the error empty
                            }

                            if (error != null) {
                                // For 402 and 403 the server's own message is shown. Other codes
                                // get the generic card error.
                                if (responseCode == ResyRequest.PAYMENT_REQUIRED) {
                                    // Alerts are shown only while the fragment is still attached.
                                    if (isAdded()) {
                                        showAlert(error.message);
                                    }
                                } else if (responseCode == 403) {
                                    if (isAdded()) {
                                        showAlert(error.message);
                                    }
                                } else {
                                    if (isAdded()) {
                                        showAlert(getResources().getString(R.string.dialog_error_credit_card));
                                    }
                                }

                                // Track in Mixpanel as Error
                                ResyMixpanelTracker.getInstance(getActivity().getApplicationContext()).trackError("Add Credit Card", "Post Braintree Payment Method",
                                        error.message, String.valueOf(responseCode));
                            }

                            mWorking = false;
                        }
                    }, e -> {
                        if (isAdded()) {
                            showAlert(getResources().getString(R.string.error_generic));
                        }
                        mWorking = false;
                    });

            // Show credit card input layout
            showInputLayout();
        }
    };

    /**
     * TextWatcher class for the credit card number. Includes Automatically placing a space in
     * between each set of four values and also automatically focusing on the next field once
     * it has been deemed finished.
     */
    private TextWatcher mCreditCardTextWatcher = new TextWatcher() {

        private static final char SPACE = ' ';

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // Non-Amex numbers are grouped 4-4-4-4, with spaces at indexes 4, 9 and 14 and at most 3
        // spaces. Numbers starting with "37" are grouped 4-6-5, with spaces at 4 and 11 and at
        // most 2 spaces. Example: typing "41111" becomes "4111 1".
        @Override
        public void afterTextChanged(Editable editable) {
            String input = editable.toString();
            boolean isAmexSeries = false;
            int numberOfSpaces = 0;
            int length = input.length();
            boolean updateInput = false;


            // Only the "37" prefix selects the 4-6-5 grouping. Every other prefix uses 4-4-4-4.
            if (input.startsWith("37"))
                isAmexSeries = true;

            // Add up number of spaces in input
            for (int index = 0; index < length; index++) {
                if (input.charAt(index) == SPACE)
                    numberOfSpaces++;
            }

            // American Express uses a different space rule
            if (!isAmexSeries) {
                // length and numberOfSpaces are measured before any insertion, while the index
                // checks read the already-updated input, so earlier inserts shift later positions.
                if (length >= 5 && input.charAt(4) != SPACE
                        && numberOfSpaces < 3) {
                    input = new StringBuilder(input).insert(4, " ").toString();
                    updateInput = true;
                }

                if (length >= 10 && input.charAt(9) != SPACE
                        && numberOfSpaces < 3) {
                    input = new StringBuilder(input).insert(9, " ").toString();
                    updateInput = true;
                }

                if (length >= 15 && input.charAt(14) != SPACE
                        && numberOfSpaces < 3) {
                    input = new StringBuilder(input).insert(14, " ").toString();
                    updateInput = true;
                }
            } else {
                if (length >= 5 && input.charAt(4) != SPACE
                        && numberOfSpaces < 2) {
                    input = new StringBuilder(input).insert(4, " ").toString();
                    updateInput = true;
                }

                if (length >= 12 && input.charAt(11) != SPACE
                        && numberOfSpaces < 2) {
                    input = new StringBuilder(input).insert(11, " ").toString();
                    updateInput = true;
                }
            }

            if (updateInput) {
                // setText re-enters this watcher. The second pass finds the spaces already in
                // place, leaves updateInput false and stops.
                mCreditCardNumberInput.setText(input);
                mCreditCardNumberInput.setSelection(mCreditCardNumberInput.length());
            }


            // length is the pre-insertion length. 19 is 16 digits plus 3 spaces, and 17 is 15 Amex
            // digits plus 2 spaces.
            if (length == 19 || (length == 17 && isAmexSeries)) {
                mCreditCardExpirationInput.requestFocus();
            }
        }
    };

    /**
     * TextWatcher class for the Date input. Includes automatic slash placement for easy reading.
     * also includes a front end validation for checking the month. Lastly, if the date of the 
     * field has been completed then an automatic focus change has been set.
     */
    private TextWatcher mDateTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String input = editable.toString();
            // Only input that fails to parse as MM/yy is auto-edited. Parsable input falls through
            // to the focus check.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yy", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();

            // We will attempt to parse out the input date. If it can be parsed in the format of
            // mm/yy then it should be able to be read!
            try {
                calendar.setTime(dateFormat.parse(input));
            } catch (ParseException e) {
                // If user types two integers rapidly it will skip the slash. However, in the case that
                // the last character was a / then it will not add in a second slash
                if (editable.length() == 2 && !mLastDateInput.endsWith("/") &&
                        mLastDateInput.length() <= input.length() && !input.contains("/")) {
                    int month = Integer.parseInt(input);

                    // Month cannot be greater than 12
                    if (month <= 12) {
                        // setText re-enters this watcher. The nested pass sees three characters,
                        // matches no branch, and only records mLastDateInput.
                        mCreditCardExpirationInput.setText(mCreditCardExpirationInput
                                .getText().toString() + "/");
                        mCreditCardExpirationInput
                                .setSelection(mCreditCardExpirationInput.getText().toString().length());
                    }

                    // Check if the user is deleting only the slash
                } else if (editable.length() == 2 && mLastDateInput.endsWith("/")) {
                    int month = Integer.parseInt(input);

                    // Month cannot be greater than 12
                    if (month <= 12) {
                        mCreditCardExpirationInput.setText(mCreditCardExpirationInput
                                .getText().toString().substring(0, 1));
                        mCreditCardExpirationInput
                                .setSelection(mCreditCardExpirationInput.getText().toString().length());
                    }

                    // check if there is only a month so that u can make its standard.
                } else if (editable.length() == 1) {
                    int month = Integer.parseInt(input);

                    // Invalid as placing your finger on the five key would result in a month of 50
                    // and that is not true.
                    if (month > 1) {
                        // Use the first key that has been pressed as the month
                        mCreditCardExpirationInput.setText("0"
                                + mCreditCardExpirationInput.getText().toString() + "/");
                        mCreditCardExpirationInput
                                .setSelection(mCreditCardExpirationInput.getText().toString().length());
                    }
                }

                // Recorded after any edit so the next pass can compare against the text as it now
                // stands.
                mLastDateInput = mCreditCardExpirationInput.getText().toString();
                return;
            }


            // Five characters is a complete MM/yy such as "04/27", so focus moves on to the CVV.
            if (input.length() == 5) {
                mCreditCardCVVInput.requestFocus();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Disposing the token request keeps its callback from creating a Braintree fragment for a
        // destroyed dialog.
        if (dis != null) {
            dis.dispose();
        }
        if (mBraintree != null) {
            mBraintree.removeListener(mNonceListener);
            mBraintree.removeListener(mBraintreeErrorListener);
        }
        super.onDestroy();
    }
}
