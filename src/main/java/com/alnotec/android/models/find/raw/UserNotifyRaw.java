/*
 * Holds one entry of VenueRaw.notifies. Every snake_case key maps via SerializedName; num_seats
 * and the preferred start and end times arrive as strings, while service_type_id and venue_id are
 * ints that read as 0 when absent.
 */
package com.alnotec.android.models.find.raw;

import com.google.gson.annotations.SerializedName;

public class UserNotifyRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public String day;
    @SerializedName("num_seats")
    public String numSeats;
    @SerializedName("service_type_id")
    public int serviceTypeId;
    @SerializedName("time_preferred_end")
    public String timePreferredEnd;
    @SerializedName("time_preferred_start")
    public String timePreferredStart;
    @SerializedName("venue_id")
    public int venueId;
}
