/*
 * Holds coordinates as strings; the longitude field accepts either a lon or a lng key, so both
 * response shapes fill the same field.
 */
package com.alnotec.android.models.find.raw;

import com.google.gson.annotations.SerializedName;

public class GeoRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    @SerializedName(value = "lon", alternate = "lng")
    public String lon;
    public String lat;
}
