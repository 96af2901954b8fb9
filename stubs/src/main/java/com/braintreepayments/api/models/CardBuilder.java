/*
 * Stand-in for the Braintree Android SDK 3 (com.braintreepayments.api) card details.
 * braintree 3.14.2 is served, but tokenising a card needs Braintree's gateway and a live client
 * token, and payments are not rebuilt. This plain stand-in turns the entered card into the nonce
 * "nonce-<last 4 digits>-<MM/YY>-<first 6 digits>", which the stub server's
 * POST /2/braintree/payment_method accepts.
 */
package com.braintreepayments.api.models;

public class CardBuilder {
    private String cardNumber;
    private String expirationDate;
    private String cvv;

    public CardBuilder cardNumber(String number) {
        cardNumber = number;
        return this;
    }

    /** MM/YY */
    public CardBuilder expirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
        return this;
    }

    public CardBuilder cvv(String cvv) {
        this.cvv = cvv;
        return this;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
