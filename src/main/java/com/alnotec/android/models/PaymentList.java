package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Class to handle the list of payments.
 */
public class PaymentList {

    public static final String TAG = "PaymentList";

    /**
     * Read from the payment_methods key, and left null when that key is absent.
     */
    @SerializedName("payment_methods")
    public List<PaymentMethodModel> paymentMethods;
}
