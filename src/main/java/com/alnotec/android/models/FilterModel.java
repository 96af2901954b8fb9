/*
 * Plain holder of filter values, all strings including coordinates, seats and ids, with no
 * SerializedName key mapping.
 */
package com.alnotec.android.models;

public class FilterModel {

    public static final String TAG = "FilterModel";

    public String latitude;

    public String longitude;

    public String day;

    public String time;

    public String numSeats;

    public String venueID;

    public String locationID;

}
