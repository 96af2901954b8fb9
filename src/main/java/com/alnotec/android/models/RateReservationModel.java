/*
 * Carries the day, time slot and token of a reservation, with time_slot renamed by Gson.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class RateReservationModel {

    public String day;
    @SerializedName("time_slot")
    public String timeSlot;
    public String token;
}
