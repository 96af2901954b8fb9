/*
 * Stand-in for the Braintree Android SDK 3 (com.braintreepayments.api) nonce listener.
 * braintree 3.14.2 is served, but tokenising a card needs Braintree's gateway and a live client
 * token, and payments are not rebuilt. This plain stand-in turns the entered card into the nonce
 * "nonce-<last 4 digits>-<MM/YY>-<first 6 digits>", which the stub server's
 * POST /2/braintree/payment_method accepts.
 */
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

public interface PaymentMethodNonceCreatedListener extends BraintreeListener {
    void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce);
}
