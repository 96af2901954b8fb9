/*
 * Identifies a credited venue by its id, name and image strings.
 */
package com.alnotec.android.models;

public class RestaurantCreditVenueModel {

    public static final String TAG = "RestaurantCreditVenueModel";

    public String id;
    public String name;
    public String image;
}
