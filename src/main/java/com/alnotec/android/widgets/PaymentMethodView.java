/*
 * Draws one saved payment method as a row with its text, a type icon, a default marker and a
 * delete button, and reports taps to an OnPaymentMethodChangeListener. The owner binds a model
 * with setPaymentInformation, which fills the row, and marks or unmarks the default with
 * setAsDefault and removeDefault. Both taps pass whatever model is bound at the moment of the tap,
 * so a tap before binding passes null. Taps with no listener set are ignored.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.models.PaymentMethodModel;

public class PaymentMethodView extends RelativeLayout {
    public final static String TAG = PaymentMethodView.class.getSimpleName();

    private TextView mDisplayText;
    private ImageView mPaymentTypeIcon;
    private ImageView mDefaultImage;
    private ImageView mDeleteImage;
    private PaymentMethodModel mPaymentMethodModel;
    private OnPaymentMethodChangeListener mListener;
    /**
     * Decides whether the delete button is shown. Only populateDisplay reads it, so a new value
     * takes effect only when setPaymentInformation binds again.
     */
    private boolean mCancelable = true;

    public interface OnPaymentMethodChangeListener {
        void onDeleteCard(PaymentMethodModel model);
        void onSetDefault(PaymentMethodModel model);
    }

    public PaymentMethodView(Context context) {
        super(context);
        init(context);
    }

    public PaymentMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaymentMethodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The click handlers read mListener and mPaymentMethodModel when tapped, not at setup, so a
     * listener or model set later is still used.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_payment_display, this, true);

        mDisplayText = findViewById(R.id.credit_card_saved_number_text);
        mPaymentTypeIcon = findViewById(R.id.credit_card_saved_icon_image);
        mDefaultImage = findViewById(R.id.credit_card_default_image);

        mDeleteImage = findViewById(R.id.credit_card_clear_button);
        mDeleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteCard(mPaymentMethodModel);
                }
            }
        });

        View button = findViewById(R.id.credit_card_click_view);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSetDefault(mPaymentMethodModel);
                }
            }
        });

        // Nothing is bound at construction, so this call returns early; setPaymentInformation
        // fills the row.
        populateDisplay();
    }

    public void setAsDefault() {
        mDefaultImage.setVisibility(View.VISIBLE);
        // The accessibility text joins the two strings directly, with no separator added between
        // them.
        String fullContentDescription = mDefaultImage.getContext().getString(R.string.content_description_selected)
            + mDefaultImage.getContext().getString(R.string.accessibility_payment_card_selected);
        mDefaultImage.setContentDescription(fullContentDescription);
    }

    public void removeDefault() {
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // when the default moves to another row.
        mDefaultImage.setVisibility(View.INVISIBLE);
    }

    public void setPaymentInformation(PaymentMethodModel paymentMethodModel, boolean isCancelable) {
        mCancelable = isCancelable;
        mPaymentMethodModel = paymentMethodModel;
        populateDisplay();
    }

    public PaymentMethodModel getPaymentInformation() {
        return mPaymentMethodModel;
    }

    /**
     * Returns early until both a model and the inflated text view exist. The provider name must be
     * non-null, because equals is called on it.
     */
    private void populateDisplay() {
        if (mPaymentMethodModel == null || mDisplayText == null) {
            return;
        }

        String displayText = mPaymentMethodModel.getDisplay();

        // For "braintree" the model's display text is put into the saved-card placeholder string.
        // Any other provider keeps the raw display text and switches the icon to the bitcoin
        // drawable.
        if (mPaymentMethodModel.getProviderName().equals("braintree")) { // Set up for braintree
            displayText = String.format(getResources().getString(R.string.credit_card_saved_placeholder_text), mPaymentMethodModel.getDisplay());
        } else { // Set up for bitcoin
            mPaymentTypeIcon.setImageResource(R.drawable.ic_bitcoin);
        }

        mDisplayText.setText(displayText);

        // GONE removes the delete button from the layout entirely when the method may not be
        // removed.
        if(!mCancelable) {
            mDeleteImage.setVisibility(View.GONE);
        } else {
            mDeleteImage.setVisibility(View.VISIBLE);
        }
    }

    public void setOnPaymentMethodChangeListener(OnPaymentMethodChangeListener listener) {
        mListener = listener;
    }

}
