/*
 * Holds a template's reservation settings. secsOffMarket is a boxed Long, so an absent
 * secs_off_market stays null rather than reading as 0, while time_off_market stays a raw string.
 */
package com.alnotec.android.models.find.raw;

import com.google.gson.annotations.SerializedName;

public class ReservationConfigRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public String type;
    public BadgeRaw badge;
    @SerializedName("time_off_market")
    public String timeOffMarket;
    @SerializedName("secs_off_market")
    public Long secsOffMarket;
}
