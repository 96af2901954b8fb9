/*
 * Links a credited venue with its credit amount; it is the element type of
 * ProfileModel.venueCredits.
 */
package com.alnotec.android.models;

public class RestaurantCreditModel {

    public static final String TAG = "RestaurantCreditModel";

    public RestaurantCreditVenueModel venue;
    public RestaurantCreditAmountModel credit;
}
