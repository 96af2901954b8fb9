/*
 * Shows a payment summary with four rows: subtotal, total charge, gratuity and a party subtotal
 * tally. setPayParty sums the party's raw totals and gratuities, builds the currency formatter and
 * fills every row. showSubtotal then displays only the subtotal row, while showBreakdown shows the
 * other three and swaps in the signed-in member's own gratuity and charge. setPayParty must run
 * before showBreakdown, which uses the formatter it creates.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.models.PayModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

public class PaymentBreakdownView extends FrameLayout {

    public static final String TAG = PaymentBreakdownView.class.getSimpleName();

    /**
     * Created in setPayParty for the given currency code; null before that.
     */
    private NumberFormat mNumberFormat;

    // Main Views
    private View mSubtotalLayout;
    private View mChargeLayout;
    private View mGratuityLayout;
    private View mTallyLayout;

    // Values
    private TextView mSubtotalValue;
    private TextView mChargeValue;
    private TextView mGratuityValue;
    private TextView mGratuityLabel;
    private TextView mTallyValue;
    private TextView mTallyLabel;
    /**
     * Set by setPayParty; when true, showBreakdown keeps the party-wide values and the
     * included-gratuity text.
     */
    private boolean mHospitalityIncluded = false;

    public PaymentBreakdownView(Context context) {
        super(context);
        init();
    }

    public PaymentBreakdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaymentBreakdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_payment_breakdown, this);

        mSubtotalLayout = findViewById(R.id.payment_subtotal);
        mSubtotalValue = findViewById(R.id.subtotal_value);

        mChargeLayout = findViewById(R.id.payment_charge_total);
        mChargeValue = findViewById(R.id.charge_value);

        mGratuityLayout = findViewById(R.id.payment_gratuity);
        mGratuityLabel = findViewById(R.id.gratuity_label);
        mGratuityValue = findViewById(R.id.gratuity_value);
        
        mTallyLayout = findViewById(R.id.payment_subtotal_tally);
        mTallyLabel = findViewById(R.id.subtotal_tally_label);
        mTallyValue = findViewById(R.id.subtotal_tally_value);
    }

    public void showSubtotal() {
        mSubtotalLayout.setVisibility(View.VISIBLE);
        mChargeLayout.setVisibility(View.GONE);
        mGratuityLayout.setVisibility(View.GONE);
        mTallyLayout.setVisibility(View.GONE);
    }

    /**
     * Looks for the party member whose attendee token equals userToken; with no match, the
     * party-wide values set by setPayParty remain.
     */
    public void showBreakdown(PayModel model, String userToken) {

        int count = model.party.length;
        for (int i = 0; i < count; i ++) {
            if (model.party[i].attendee.token.equals(userToken)) {
                if ( ! mHospitalityIncluded) {
                    // The member's gratuity is shown as the string the model already holds, while
                    // the charge is formatted from raw.total plus raw.gratuity.
                    mGratuityValue.setText(model.party[i].gratuity);
                    mChargeValue.setText(mNumberFormat.format(model.party[i].raw.total + model.party[i].raw.gratuity));
                }
            }
        }

        mSubtotalLayout.setVisibility(View.GONE);
        mChargeLayout.setVisibility(View.VISIBLE);
        mGratuityLayout.setVisibility(View.VISIBLE);
        mTallyLayout.setVisibility(View.VISIBLE);
    }

    public void setPayParty(ArrayList<PayModel.PayParty> payParty, String currencyCode, boolean hospitalityIncluded) {

        // Sums are floats: for two members with totals 40 and 60 and gratuities 8 and 12, the
        // subtotal is 100, the gratuity 20, the charge 120, and the tally label gets "2". A null
        // list gives zeros and a party size of 0.
        float subtotal = 0;
        float gratuity = 0;
        int partySize = 0;

        if (payParty != null) {
            partySize = payParty.size();
            for (int i = 0; i < partySize; i ++) {
                subtotal += payParty.get(i).raw.total;
                gratuity += payParty.get(i).raw.gratuity;
            }            
        }

        // Currency.getInstance expects an ISO 4217 code and throws IllegalArgumentException for an
        // unknown one; the formatter follows the default locale's layout.
        mNumberFormat = NumberFormat.getCurrencyInstance();
        mNumberFormat.setCurrency(Currency.getInstance(currencyCode));

        mHospitalityIncluded = hospitalityIncluded;

        if (hospitalityIncluded) {
            mGratuityLabel.setText(R.string.resy_payment_hospitality);
            mGratuityValue.setText(R.string.resy_payment_gratuity_included);
        } else {
            mGratuityLabel.setText(R.string.resy_payment_gratuity);
            mGratuityValue.setText(mNumberFormat.format(gratuity));
        }
        mSubtotalValue.setText(mNumberFormat.format(subtotal));
        mTallyValue.setText(mNumberFormat.format(subtotal));
        
        // The party size is substituted as text into the resource format string.
        String tallyLabel = String.format(getResources().getString(R.string.resy_payment_subtotal_tally), String.valueOf(partySize));
        mTallyLabel.setText(tallyLabel);
        mChargeValue.setText(mNumberFormat.format(subtotal + gratuity));
    }
}
