/*
 * Holds ticketing configuration from JSON: the config type and its id as strings, and the maximum
 * and booked seat counts as ints.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class TicketingModel {

    public static final String TAG = "TicketingModel";

    @SerializedName("config_type")
    public String configType;
    @SerializedName("config_type_id")
    public String configTypeID;
    @SerializedName("max_seats")
    public int maxSeats;
    @SerializedName("num_seats_booked")
    public int numSeatsBooked;
}
