/*
 * Shows one label with the stored payment choice. Construction inflates the layout, finds the
 * label and fills it once. Nothing here watches storage, so callers call refreshView again
 * whenever the stored payment display changes.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.managers.ResyStorageManager;

public class PaymentIndicatorView extends FrameLayout {
    public static final String TAG = PaymentIndicatorView.class.getSimpleName();
    private TextView mPaymentLabel;

    public PaymentIndicatorView(Context context) {
        super(context);
        init();
    }

    public PaymentIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaymentIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_payment_indicator, this);
        mPaymentLabel = findViewById(R.id.payment_indicator_label);
        refreshView();
    }

    /**
     * Reads the saved payment display text from storage and puts it into the selection string
     * resource with String.format, so the stored text fills that template's format placeholder.
     */
    public void refreshView() {
        String paymentText = ResyStorageManager.getPaymentDisplay(getContext());
        String selectedText = String.format(getContext().getString(R.string.resy_payment_selection_text), paymentText);
        mPaymentLabel.setText(selectedText);
    }

}
