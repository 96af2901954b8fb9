/*
 * Gson model that pairs a balance value string with a modifier string.
 */
package com.alnotec.android.models;

public class BalanceModel {

    public static final String TAG = "BalanceModel";

    public String value;

    public String modifier;

}
