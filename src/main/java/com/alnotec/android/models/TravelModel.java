/*
 * Describes travel for one mode: a TravelMode, a time string and an int timeResource. The TYPE
 * constants hold the driving and walking strings.
 */
package com.alnotec.android.models;

import com.alnotec.android.enums.TravelMode;

public class TravelModel {

    public static final String TAG = "TravelModel";

    public static final String TYPE_DRIVING = "driving";
    public static final String TYPE_WALKING = "walking";

    public int timeResource;
    public TravelMode type;
    public String time;
}
