/*
 * Holds a center point plus minimum and maximum latitude and longitude, all doubles that default
 * to 0.
 */
package com.alnotec.android.models;

public class LocationModel {

    public static final String TAG = "LocationModel";

    public double latitude;
    public double longitude;
    public double maxLatitude;
    public double maxLongitude;
    public double minLatitude;
    public double minLongitude;
}
