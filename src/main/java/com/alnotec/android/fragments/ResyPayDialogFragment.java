/*
 * Runs a pay-the-check dialog as a three-step flow kept in mResyPayState: 0 while guests are
 * picked, 1 once the server has priced that selection, and 4 after payment succeeds. A single
 * action button drives the flow through onResyPayAction. In step 0 it sends the chosen attendee
 * tokens with a GET, whose listener moves to step 1; in step 1 it posts the same tokens through
 * ResyService, whose result moves to step 4 or back to confirmation. ResyPayFlow reports guest
 * picks and animation ends through mResyPayListener, and the breakdown view follows the selection.
 * The caller hears of completion only when the dialog closes in step 4.
 */
package com.alnotec.android.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alnotec.android.R;
import com.alnotec.android.ResySchedulers;
import com.alnotec.android.analytics.ResyMixpanelTracker;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.ErrorMessageMessage;
import com.alnotec.android.models.PayModel;
import com.alnotec.android.net.APICallListener;
import com.alnotec.android.net.ResyNetworkManager;
import com.alnotec.android.widgets.PaymentBreakdownView;
import com.alnotec.android.widgets.ResyPayFlow;

import java.util.ArrayList;

import kotlin.Lazy;

public class ResyPayDialogFragment extends ResyBaseDialogFragment {

    public static final String TAG = ResyPayDialogFragment.class.getSimpleName();

    Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);

    private PayModel mPayModel;

    /**
     * Step counter read by onResyPayAction and onDismiss; only 0, 1 and 4 are ever assigned, and
     * any other value would make the action button do nothing.
     */
    private int mResyPayState;
    private ArrayList<PayModel.PayParty> mPaidGuests;
    private String mCurrencyCode;

    private String mAttendeeToken;

    private ResyPayDialogListener mListener;

    private String mResyToken;

    /**
     * JSON array of the selected attendee tokens, built by confirmGuests and sent again unchanged
     * by postGuests, so the payment covers exactly the selection that was priced.
     */
    private String mStructUnits;

    private boolean mIsHospitalityIncluded;

    View mBottomLockup;
    ResyPayFlow mResyPayFlow;
    PaymentBreakdownView mBreakdownView;

    Button mActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_resy_pay, container, false);
        bindViews(v);


        // Every new view starts at guest selection with the model handed in through setPayModel,
        // so that setter and setGuestAttendeeToken must run before the dialog is shown.
        mResyPayFlow.setPayState(ResyPayFlow.STATE_SELECTION);
        mResyPayState = 0;
        mResyPayFlow.setResyPayListener(mResyPayListener);
        mResyPayFlow.setPayModel(mPayModel, mAttendeeToken);

        mBreakdownView.showSubtotal();
        showContinueButton();

        return v;
    }

    private void bindViews(View v) {
        mBottomLockup = v.findViewById(R.id.resy_pay_bottom_lockup);
        mResyPayFlow = v.findViewById(R.id.resy_pay_flow);
        mBreakdownView = v.findViewById(R.id.resy_pay_payment_breakdown);
        mActionButton = v.findViewById(R.id.resy_pay_action_button);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onResyPayAction();
            }
        });
    }

    private ResyPayFlow.ResyPayListener mResyPayListener = new ResyPayFlow.ResyPayListener() {
        @Override
        public void onMemberSelected(ArrayList<PayModel.PayParty> payParties) {
            mPaidGuests = payParties;
            mBreakdownView.setPayParty(mPaidGuests, mCurrencyCode, mIsHospitalityIncluded);
        }

        @Override
        public void onFatalError() {
            // ON A FATAL ERROR THE DIALOG IS DISMISSED
            getDialog().dismiss();
        }

        @Override
        public void onSettledAnimationComplete() {
            // SHOW BOTTOM LOCKUP
            mBottomLockup.setVisibility(View.VISIBLE);
            // Once the settled animation ends, the breakdown is hidden and the lockup holding the
            // action button is shown in its place.
            mBreakdownView.setVisibility(View.GONE);
            showShowCheckButton();
        }
    };

    private APICallListener mResyPayGetListener = new APICallListener() {
        @Override
        public void onResponse(String response) {
            Gson gson = new Gson();
            // Replaces the model passed in by the caller with the server's priced one, so the
            // confirmation view and the breakdown use the server's figures.
            mPayModel = gson.fromJson(response, PayModel.class);

            mResyPayFlow.setPayState(ResyPayFlow.STATE_CONFIRMATION);
            mResyPayState = 1;
            mResyPayFlow.setPayModel(mPayModel, mAttendeeToken);

            mBreakdownView.showBreakdown(mPayModel, mAttendeeToken);
            showSettleCheckButton();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // State stays 0 here, so the next tap repeats the GET; only the response body is
            // logged, or a fixed text when there is no network response.
            super.onErrorResponse(error);
            String reason = "pay GET error";
            if (error.networkResponse != null)
                reason = new String(error.networkResponse.data);
            Log.i(TAG, reason);
        }
    };

    private APICallListener mPostResyPayListener = new APICallListener() {
        @Override
        public void onResponse(String response) {
            // Same outcome as the success branch of postGuests: the sale is tracked, the flow
            // shows paid, and step 4 makes a later dismiss report completion.
            Gson gson = new Gson();
            PayModel model = gson.fromJson(response, PayModel.class);

            ResyMixpanelTracker.getInstance(getActivity()).trackTransactionSuccessful();

            mResyPayFlow.setPayState(ResyPayFlow.STATE_PAID);
            mResyPayFlow.setPayModel(model, mAttendeeToken);
            mResyPayState = 4;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Every failure is tracked as declined, but only a 403 shows an alert: the body's
            // nested message if it parses, else the generic server error text. Other codes are
            // only logged.
            ResyMixpanelTracker.getInstance(getActivity()).trackTransactionDeclined();
            String reason = "POST Resy Error";

            if (error.networkResponse != null) {
                reason = new String(error.networkResponse.data);

                if (error.networkResponse.statusCode == 403) {
                    Gson gson = new Gson();
                    try {

                        ErrorMessageMessage em = gson.fromJson(reason, ErrorMessageMessage.class);
                        showAlert(em.message.message);

                    } catch (Exception e) {
                        showAlert(getString(R.string.error_generic_server_response));
                    }
                }
            }

            Log.i(TAG, reason);
        }
    };

    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    public void setPayModel(PayModel payModel) {
        mPayModel = payModel;
    }

    public void setGuestAttendeeToken(String token) {
        mAttendeeToken = token;
    }

    public void setResyToken(String resyToken) {
        mResyToken = resyToken;
    }

    public void setResyPayDialogListener(ResyPayDialogListener listener) {
        mListener = listener;
    }

    public void setHospitalityIsIncluded(boolean hospitalityIsIncluded) {
        mIsHospitalityIncluded = hospitalityIsIncluded;
    }

    /**
     * Uses the server's button label when the model carries messaging, else the local review
     * label.
     */
    private void showContinueButton() {
        if (mPayModel != null && mPayModel.messaging != null) {
            mActionButton.setText(mPayModel.messaging.button);
        } else {
            mActionButton.setText(R.string.resy_pay_action_review);
        }
        mActionButton.setBackgroundResource(R.drawable.background_green_button);
    }

    private void showSettleCheckButton() {
        mActionButton.setText(R.string.resy_pay_action_settle);
        mActionButton.setBackgroundResource(R.drawable.background_green_button);
    }

    private void showShowCheckButton() {
        mActionButton.setText(R.string.resy_pay_action_continue);
        mActionButton.setBackgroundResource(R.drawable.background_green_button);
    }

    /**
     * Requires onMemberSelected to have run, since mPaidGuests is only set there. Two selected
     * guests with tokens a and b give mStructUnits ["a","b"]. The GET's listener then moves the
     * flow to confirmation.
     */
    private void confirmGuests() {
        int count = mPaidGuests.size();
        String[] tokens = new String[count];
        for (int i = 0; i < count; i++) {
            tokens[i] = mPaidGuests.get(i).attendee.token;
        }
        mStructUnits = new Gson().toJson(tokens, String[].class);

        String token = ResyStorageManager.getUserToken(getActivity());
        ResyNetworkManager.getInstance(getActivity()).getResyPay(mResyPayGetListener, token, mResyToken,
                null, mStructUnits, 0);
    }

    private void postGuests() {
        String userToken = ResyStorageManager.getUserToken(getActivity());

        String paymentId = ResyStorageManager.getPaymentID(getActivity());

        // Posts the tokens priced in step 0 together with the reservation token; mResyPayState
        // stays 1 until a successful result sets it to 4.
        resyService.getValue().resyPay(mResyToken, "self", null, mStructUnits, null)
                .compose(ResySchedulers.INSTANCE.singleDefault())
                .subscribe(result -> {
                    // A result with no response (no connection, a timeout) is refused like an error reply.
                    if (result.response() != null && result.response().isSuccessful()) {
                        ResyMixpanelTracker.getInstance(getActivity()).trackTransactionSuccessful();

                        mResyPayFlow.setPayState(ResyPayFlow.STATE_PAID);
                        mResyPayFlow.setPayModel(result.response().body(), mAttendeeToken);
                        mResyPayState = 4;
                    } else {
                        // Shows the server's nested message when the error body parses. A missing
                        // response or unreadable body throws inside the try and falls back to the
                        // generic server error text.
                        Gson gson = new Gson();

                        try {
                            ErrorMessageMessage em = gson.fromJson(result.response().errorBody().string(), ErrorMessageMessage.class);
                            showAlert(em.message.message);
                        } catch (Exception e) {
                            showAlert(getString(R.string.error_generic_server_response));
                        }
                        // refused: back to the confirmation, whose button tries again
                        mResyPayFlow.setPayState(ResyPayFlow.STATE_CONFIRMATION);
                        // The lockup was hidden when payment started; showing it again makes the
                        // button reachable, and since mResyPayState is still 1 the next tap posts
                        // once more.
                        mBottomLockup.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {

                });
    }

    /**
     * In step 1 the flow switches to paying and the lockup is hidden right after the post is
     * started; the result later sets either the paid state or confirmation again.
     */
    public void onResyPayAction() {
        switch (mResyPayState) {
            case 0:
                confirmGuests();
                break;
            case 1:
                postGuests();
                mResyPayFlow.setPayState(ResyPayFlow.STATE_PAYING);
                mBottomLockup.setVisibility(View.GONE);
                break;
            case 4:
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Completion is reported only when the dialog closes after a successful payment; closing
        // it at any earlier step tells the listener nothing.
        if (mResyPayState == 4) {
            if (mListener != null) {
                mListener.onPayComplete();
            }
        }
    }

    public interface ResyPayDialogListener {
        void onPayComplete();
    }

}
