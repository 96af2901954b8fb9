/*
 * Stand-in for the Braintree Android SDK 3 (com.braintreepayments.api) card tokeniser.
 * braintree 3.14.2 is served, but tokenising a card needs Braintree's gateway and a live client
 * token, and payments are not rebuilt. This plain stand-in turns the entered card into the nonce
 * "nonce-<last 4 digits>-<MM/YY>-<first 6 digits>", which the stub server's
 * POST /2/braintree/payment_method accepts.
 */
package com.braintreepayments.api;

import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class Card {
    private Card() {}

    public static void tokenize(BraintreeFragment fragment, CardBuilder cardBuilder) {
        String number = digits(cardBuilder.getCardNumber());
        String expiry = digits(cardBuilder.getExpirationDate());
        if (number.length() < 12 || expiry.length() != 4) {
            fragment.postError(new ErrorWithResponse("creditCard"));
        } else {
            fragment.postNonce(new PaymentMethodNonce("nonce-" + number.substring(number.length() - 4) + "-"
                    + expiry.substring(0, 2) + "/" + expiry.substring(2) + "-" + number.substring(0, 6)));
        }
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }
}
