/*
 * Renders a point-of-sale ticket as a check: item rows, tax, subtotal, optional service and other
 * charges, amount due, and paid receipts. updateTicket either shows an empty placeholder or builds
 * a currency formatter from the venue's currency code, then fills the item list, totals and
 * receipts. The formatter is shared state used by setValues and the receipt rows, so showLoading
 * writes its zeros only after a ticket has been drawn once. showEmptyCheck and showLoading switch
 * between the placeholder and the populated layouts.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.models.PosTicket;

import java.text.NumberFormat;
import java.util.Currency;

public class CheckView extends FrameLayout {

    public static final String TAG = CheckView.class.getSimpleName();

    private RelativeLayout mOtherChargesLayout;
    private RelativeLayout mServiceChargeLayout;
    private LinearLayout mItemList;
    private LinearLayout mReceiptLayout;
    private LinearLayout mPopulatedView;
    private LinearLayout mUnpopualtedView;
    private TextView mTaxValue;
    private TextView mSubtotalValue;
    private TextView mOtherChargesValue;
    private TextView mServiceChargeValue;
    private TextView mDueValue;
    private View mLoadingIndicator;
    private NumberFormat mNumberFormat;
    private String mMultiplier;

    public CheckView(Context context) {
        super(context);
        init(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_check, this);
        mMultiplier = " " + context.getString(R.string.multiplier_indicator) + " ";
        mUnpopualtedView = (LinearLayout)findViewById(R.id.check_unpopulated_view);
        mPopulatedView = (LinearLayout)findViewById(R.id.check_populated_view);
        mItemList = (LinearLayout)findViewById(R.id.check_item_list);
        mTaxValue = (TextView)findViewById(R.id.check_tax_value);
        mSubtotalValue = (TextView)findViewById(R.id.check_subtotal_value);

        mServiceChargeLayout = (RelativeLayout)findViewById(R.id.check_service_charge_layout);
        mServiceChargeValue = (TextView)findViewById(R.id.check_service_charge_value);

        mOtherChargesLayout = (RelativeLayout)findViewById(R.id.check_other_charges_layout);
        mOtherChargesValue = (TextView)findViewById(R.id.check_other_charges_value);

        mDueValue = (TextView)findViewById(R.id.check_due_value);
        mReceiptLayout = (LinearLayout)findViewById(R.id.check_receipt_list);
        mLoadingIndicator = findViewById(R.id.check_item_indicator);
    }

    /**
     * Returns false only for an open ticket with no items; a closed ticket with no items still
     * draws its totals and receipts.
     */
    public boolean updateTicket(PosTicket ticket) {
        boolean isDrawn = true;
        if (ticket.open == 1 && (ticket.items == null || ticket.items.length == 0)) {
            showEmptyCheck();
            isDrawn = false;
        } else {
            Currency currency = Currency.getInstance(ticket.venue.location.currencyCode);
            // Uses the default locale's currency layout with the venue's currency, so symbol
            // placement follows the device locale.
            mNumberFormat = NumberFormat.getCurrencyInstance();
            mNumberFormat.setCurrency(currency);

            mPopulatedView.setVisibility(VISIBLE);
            mUnpopualtedView.setVisibility(GONE);
            mItemList.setVisibility(VISIBLE);
            mLoadingIndicator.setVisibility(GONE);
            // A null item array is treated as zero rows.
            int count = ticket.items == null ? 0 : ticket.items.length;
            // Old rows are cleared so that repeated updates do not duplicate items.
            mItemList.removeAllViews();

            for (int i = 0; i < count; i++) {
                // Inflated without a parent and then attached through addView.
                View item = inflate(getContext(), R.layout.list_item_check, null);
                float itemTotal = ticket.items[i].price;

                ((TextView)item.findViewById(R.id.list_item_check_value)).setText(mNumberFormat.format(itemTotal));
                ((TextView)item.findViewById(R.id.list_item_check_title)).setText(ticket.items[i].name);
                mItemList.addView(item);
            }

            setValues(ticket.totals.tax, ticket.totals.subTotal, ticket.totals.total, ticket.totals.due, ticket.totals.serviceCharges, ticket.totals.otherCharges);
            populateReceipts(ticket.receipts);
        }
        return isDrawn;
    }

    private void populateReceipts(PosTicket.PosReceipts[] receipts) {
        // An empty array hides the section, but the array itself must not be null.
        if (receipts.length <= 0) {
            mReceiptLayout.setVisibility(GONE);
        } else {
            mReceiptLayout.setVisibility(VISIBLE);
        }

        mReceiptLayout.removeAllViews();

        for (int i = 0; i < receipts.length; i++) {
            // Each row shows the amount in parentheses, such as "($12.50)" for 12.5 USD in a US
            // locale, and the attendee label inserted into the paid-by format string.
            View item = inflate(getContext(), R.layout.list_item_paid_guest, null);
            ((TextView)item.findViewById(R.id.guest_amount)).setText("(" + mNumberFormat.format(receipts[i].amount) + ")");
            ((TextView)item.findViewById(R.id.guest_label)).setText(String.format(getContext().getString(R.string.check_paid_by_label), receipts[i].attendee.label));
            mReceiptLayout.addView(item);
        }
    }

    public void showEmptyCheck() {
        mPopulatedView.setVisibility(GONE);
        mUnpopualtedView.setVisibility(VISIBLE);
    }

    /**
     * Keeps the populated layout but hides the items and receipts behind the indicator, and zeroes
     * the totals.
     */
    public void showLoading() {
        mPopulatedView.setVisibility(VISIBLE);
        mUnpopualtedView.setVisibility(GONE);

        mReceiptLayout.setVisibility(GONE);
        mItemList.setVisibility(GONE);
        mLoadingIndicator.setVisibility(VISIBLE);
        setValues(0, 0, 0, 0, 0, 0);
    }

    private void setValues(float tax, float subtotal, float total, float due, float serviceCharge, float otherCharges) {
        // Stays null until the first drawn ticket, so before that no text is written.
        if (mNumberFormat != null) {
            mTaxValue.setText(mNumberFormat.format(tax));
            mSubtotalValue.setText(mNumberFormat.format(subtotal));
            mDueValue.setText(mNumberFormat.format(due));

            // A charge row appears only for a positive amount; zero or a negative amount hides it.
            if (serviceCharge > 0) {
                mServiceChargeLayout.setVisibility(VISIBLE);
                mServiceChargeValue.setText(mNumberFormat.format(serviceCharge));
            } else {
                mServiceChargeLayout.setVisibility(GONE);
            }

            if (otherCharges > 0) {
                mOtherChargesLayout.setVisibility(VISIBLE);
                mOtherChargesValue.setText(mNumberFormat.format(otherCharges));
            } else {
                mOtherChargesLayout.setVisibility(GONE);
            }
        }
    }
}
