/*
 * Holds a venue's currency and time zone name as strings.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class DetailVenueLocale {

    public String currency;

    @SerializedName("time_zone")
    public String timeZone;

}
