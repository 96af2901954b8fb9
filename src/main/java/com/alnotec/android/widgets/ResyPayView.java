/*
 * A payment summary panel that shows either an enable prompt or a row of action fields, and
 * forwards taps on the prompt and on three action fields to OnResyPayActionListener. Each tap goes
 * through a public method, so callers can fire the same callback from code; with no listener set,
 * the tap is ignored. Text setters fill the payment and gratuity fields, and showPaidView adds a
 * paid banner.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.android.R;

public class ResyPayView extends RelativeLayout {

    public static final String TAG = "ResyPayView";

    private View mEnableLayout;
    private View mActionLayout;

    private TextView mPaymentAction;
    private TextView mResyPayAction;
    private TextView mGratuityAction;

    private ImageView mHospitalityIncludedIcon;
    private TextView mHospitalityGratuityLabel;

    private View mPaidLayout;
    private TextView mPaidLabel;

    private OnResyPayActionListener mListener;

    public ResyPayView(Context context) {
        super(context);
        init();
    }

    public ResyPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResyPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.resy_pay_view, this);

        mEnableLayout = findViewById(R.id.resy_pay_enable_layout);
        mActionLayout = findViewById(R.id.resy_pay_action_layout);
        mPaymentAction = findViewById(R.id.resy_pay_payment_action);
        mResyPayAction = findViewById(R.id.resy_pay_resy_pay_action);
        mGratuityAction = findViewById(R.id.resy_pay_gratuity_action);
        mHospitalityIncludedIcon = findViewById(R.id.resy_pay_hospitality_included_icon);
        mHospitalityGratuityLabel = findViewById(R.id.resy_pay_hospitality_gratuity_label);

        mPaidLayout = findViewById(R.id.resy_pay_paid_view);
        mPaidLabel = findViewById(R.id.resy_pay_paid_text);

        mEnableLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enableResyPay();
            }
        });

        mPaymentAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionPayment();
            }
        });

        mResyPayAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resyPayAction();
            }
        });

        mGratuityAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionGratuity();
            }
        });

        // Starts in the disabled layout, where only the enable prompt shows until showEnabledView
        // is called.
        mActionLayout.setVisibility(GONE);
    }

    public void updatePaymentDisplay(String paymentDisplay) {
        mPaymentAction.setText(paymentDisplay);
    }

    public void updateGratuity(String gratuity) {
        // Setting an amount switches back to the plain gratuity label and hides the included icon
        // before the text is set.
        setHospitalityIncluded(false);
        mGratuityAction.setText(gratuity);
    }

    public void setHospitalityIncluded(boolean hospitalityIncluded) {
        if (hospitalityIncluded) {
            // When hospitality is included, the gratuity amount is blanked and the label becomes
            // the included indicator.
            mGratuityAction.setText("");
            mHospitalityIncludedIcon.setVisibility(VISIBLE);
            mHospitalityGratuityLabel.setText(R.string.resy_pay_hospitality_included_indicator_label);
        } else {
            mHospitalityIncludedIcon.setVisibility(GONE);
            mHospitalityGratuityLabel.setText(R.string.resy_pay_gratuity_label);
        }
    }

    public void showEnabledView() {
        // This method and showDisabledView toggle the two layouts as a pair, so after either call
        // one layout is visible and the other is GONE.
        mEnableLayout.setVisibility(GONE);
        mActionLayout.setVisibility(VISIBLE);
    }

    public void showDisabledView() {
        mEnableLayout.setVisibility(VISIBLE);
        mActionLayout.setVisibility(GONE);
    }

    public void showPaidView(int texRes) {
        // Takes a string resource id. The banner is shown without hiding the enable or action
        // layout, and no method here hides it again.
        mPaidLabel.setText(texRes);
        mPaidLayout.setVisibility(VISIBLE);
    }

    public void enableResyPay() {
        if (mListener != null) {
            mListener.onEnablePress();
        }
    }

    public void actionPayment() {
        if (mListener != null) {
            mListener.onPaymentPressed();
        }
    }

    public void resyPayAction() {
        if (mListener != null) {
            mListener.onResyPayPressed();
        }
    }

    public void actionGratuity() {
        if (mListener != null) {
            mListener.onGratuityPressed();
        }
    }

    public void setOnResyPayActionListener(OnResyPayActionListener listener) {
        mListener = listener;
    }

    public interface OnResyPayActionListener {
        void onEnablePress();
        void onPaymentPressed();
        void onResyPayPressed();
        void onGratuityPressed();
    }
}
