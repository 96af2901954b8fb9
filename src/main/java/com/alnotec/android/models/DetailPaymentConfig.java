/*
 * Holds the payment type string; the constants are values it can be compared against, including
 * "prix fixe" with its space.
 */
package com.alnotec.android.models;

public class DetailPaymentConfig {

    public String type;

    public static final String PAYMENT_DEPOSIT = "deposit";
    public static final String PAYMENT_FREE = "free";
    public static final String PAYMENT_PRIX_FIX = "prix fixe";
    public static final String PAYMENT_PRIME = "prime";

}
