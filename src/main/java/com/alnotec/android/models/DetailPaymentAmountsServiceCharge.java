/*
 * Holds a service charge as both a float amount and a string value.
 */
package com.alnotec.android.models;

public class DetailPaymentAmountsServiceCharge {

    public float amount;

    public String value;

}
