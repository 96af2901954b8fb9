/*
 * Shows a panel listing the user's saved payment methods and handles setting a default or deleting
 * one. openView rebuilds one PaymentMethodView row per method from the application-wide list, and
 * every row reports taps to one shared listener that sends a network request. A successful request
 * triggers getUser, which reloads the profile, replaces the stored payment methods and calls
 * openView again to redraw the rows. It then tells the OnNewPaymentSelectedListener through
 * onCardChange. The panel starts hidden and hides again when it is closed or loses focus.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.fragments.ViewModelUtilKt;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.PaymentMethodModel;
import com.alnotec.android.models.ProfileModel;
import com.alnotec.android.net.APICallListener;
import com.alnotec.android.net.ResyNetworkManager;
import com.alnotec.android.net.ResyRequest;
import com.alnotec.android.net.UserGetRequest;

import java.util.List;

import kotlin.Lazy;

public class PaymentSelectorView extends FrameLayout {
    public final static String TAG = PaymentSelectorView.class.getSimpleName();

    public interface OnNewPaymentSelectedListener {
        void onAddCreditCard();
        void onAddBitcoin();
        void onCardChange();
    }

    private LinearLayout mPaymentList;
    private View mCloseButton;
    private Button mCreditCardButton;
    /**
     * Holds the method last passed to onDeleteCard; each delete request overwrites it.
     */
    private PaymentMethodModel mActionableMethod;
    private OnNewPaymentSelectedListener mListener;
    /**
     * Given to every row as its cancelable flag when openView builds the rows, so a change here
     * only shows after the next openView.
     */
    private boolean mCanDeleteCard = true;

    /**
     * Resolved lazily through inject; getValue fetches the service on the first getUser call.
     */
    Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);

    public PaymentSelectorView(Context context) {
        super(context);
        init();
    }

    public PaymentSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaymentSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setCanDeleteCard(boolean canDelete) {
        mCanDeleteCard = canDelete;
    }

    private void init() {
        inflate(getContext(), R.layout.view_payment_selector, this);

        mPaymentList = findViewById(R.id.payment_selector_choice_list);
        mCreditCardButton = findViewById(R.id.payment_selector_choice_credit_card_button);
        mCreditCardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addCreditCard();
            }
        });

        mCloseButton = findViewById(R.id.payment_selector_close_button);
        mCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeView();
            }
        });

        // closing view if focus is lost
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    closeView();
                }
            }
        });

        // Hides the panel right after inflation, so it stays invisible until openView is called.
        closeView();
    }

    public void addCreditCard() {
        if (mListener != null) {
            mListener.onAddCreditCard();
        }
    }

    public void addBitcoin() {
        if (mListener != null) {
            mListener.onAddBitcoin();
        }
    }

    public void closeView() {
        setVisibility(View.GONE);
    }

    public void openView() {
        // removeAllViews runs first so each call replaces the rows instead of adding duplicates. A
        // null or empty list leaves the list blank, but the panel still opens. For example, three
        // methods with the second marked default give three rows, and only the second shows the
        // default marker.
        List<PaymentMethodModel> list = ResyApplication.getInstance().getPaymentMethods();
        mPaymentList.removeAllViews();
        if (list != null && list.size() > 0) {
            int size = list.size();
            PaymentMethodView view;
            for (int i = 0; i < size; i++) {
                view = new PaymentMethodView(getContext());
                view.setOnPaymentMethodChangeListener(mPaymentMethodChangeListener);
                view.setPaymentInformation(list.get(i), mCanDeleteCard);
                mPaymentList.addView(view);
                if (list.get(i).isDefault()) {
                    view.setAsDefault();
                }
            }
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Every row shares this listener. It only starts the request; the rows are redrawn later, when
     * the refreshed profile arrives.
     */
    private PaymentMethodView.OnPaymentMethodChangeListener mPaymentMethodChangeListener = new PaymentMethodView.OnPaymentMethodChangeListener() {
        @Override
        public void onSetDefault(PaymentMethodModel paymentMethodModel) {
            String userToken = ResyStorageManager.getUserToken(PaymentSelectorView.this.getContext());
            ResyNetworkManager.getInstance(PaymentSelectorView.this.getContext()).postUserPaymentMethod(mPostDefaultListener, userToken, String.valueOf(paymentMethodModel.getId()));
        }

        @Override
        public void onDeleteCard(PaymentMethodModel paymentMethodModel) {
            mActionableMethod = paymentMethodModel;

            String userToken = ResyStorageManager.getUserToken(PaymentSelectorView.this.getContext());
            ResyNetworkManager.getInstance(PaymentSelectorView.this.getContext()).deleteUserPaymentMethod(mDeleteCardListener, userToken, String.valueOf(mActionableMethod.getId()));
        }
    };

    /**
     * Only success is overridden, so errors fall to the inherited APICallListener handling and do
     * not refresh the list.
     */
    private APICallListener mPostDefaultListener = new APICallListener() {
        @Override
        public void onResponse(String response) {
            getUser();
        }
    };

    /**
     * Parses the response body with Gson into a ProfileModel and applies it the same way getUser
     * applies its result.
     */
    private APICallListener mGetUserListener = new APICallListener() {
        @Override
        public void onResponse(String response) {
            ProfileModel userModel = new Gson().fromJson(response, ProfileModel.class);
            ResyApplication.getInstance().setPaymentMethods(userModel.paymentMethods);
            ResyStorageManager.saveProfile(PaymentSelectorView.this.getContext(), userModel);
            openView();
            if (mListener != null) {
                mListener.onCardChange();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);

            if (error != null && error.networkResponse != null) {
                new MaterialDialog.Builder(PaymentSelectorView.this.getContext())
                    .content(UserGetRequest.getMessageID(error.networkResponse.statusCode))
                    .show();
            }
        }
    };

    private APICallListener mDeleteCardListener = new APICallListener() {
        @Override
        public void onResponse(String response) {
            getUser();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            if (error != null) {
                // Only a response whose status equals ResyRequest.PAYMENT_REQUIRED shows a dialog.
                // Other failures are only logged, and the list is not refreshed in either case.
                if (error.networkResponse != null && error.networkResponse.statusCode == ResyRequest.PAYMENT_REQUIRED) { //Last Card needed for payment
                    new MaterialDialog.Builder(getContext()).content(R.string.error_payment_method_required).show();
                } else {
                    Log.i(TAG, error.toString());
                }
            }
        }
    };

    public void setOnNewPaymentSelectedListener(OnNewPaymentSelectedListener newPaymentSelectedListener) {
        mListener = newPaymentSelectedListener;
    }

    /**
     * The view's Context must be a LifecycleOwner, otherwise the cast throws ClassCastException.
     * Each call registers its own observer, tied to that owner's lifecycle.
     */
    private void getUser() {
        resyService.getValue().getUserProfile().observe((LifecycleOwner) getContext(), (response) -> {
            ProfileModel body = response.getBody();
            if (response.isSuccessful()) {
                ResyApplication.getInstance().setPaymentMethods(body.paymentMethods);
                ResyStorageManager.saveProfile(PaymentSelectorView.this.getContext(), body);
                openView();
                if (mListener != null) {
                    mListener.onCardChange();
                }
            } else if (response.getCode() != 0) {
                new MaterialDialog.Builder(PaymentSelectorView.this.getContext())
                    .content(UserGetRequest.getMessageID(response.getCode()))
                    .show();
            }
        });
    }

}
