/*
 * Holds a credit amount as a raw string, plus a nested display object with its own amount string.
 */
package com.alnotec.android.models;

public class RestaurantCreditAmountModel {

    public static final String TAG = "RestaurantCreditAmountModel";

    public String amount;
    public RestaurantCreditAmountDisplayModel display;

    public class RestaurantCreditAmountDisplayModel {
        public String amount;
    }
}
