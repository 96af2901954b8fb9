/*
 * Holds a venue's location: code, neighborhood and nested GeoRaw coordinates, with the time_zone
 * key mapped onto timeZone, all as strings.
 */
package com.alnotec.android.models.find.raw;

import com.google.gson.annotations.SerializedName;

public class LocationRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public String code;
    public String neighborhood;
    public GeoRaw geo;
    @SerializedName("time_zone")
    public String timeZone;
}
