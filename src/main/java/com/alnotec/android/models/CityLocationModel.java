/*
 * Gson model of a city location with code, name, coordinates, radius, an int display flag and a
 * time zone name.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class CityLocationModel {

    public String code;

    public String name;

    public float latitude;

    public float longitude;

    public int radius;

    @SerializedName("show_in_display")
    public int show;

    @SerializedName("time_zone")
    public String timeZone;

}
