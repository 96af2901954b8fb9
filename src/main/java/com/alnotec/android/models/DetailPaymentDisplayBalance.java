/*
 * Holds a balance display value string with its modifier string.
 */
package com.alnotec.android.models;

public class DetailPaymentDisplayBalance {

    public String value;

    public String modifier;

}
