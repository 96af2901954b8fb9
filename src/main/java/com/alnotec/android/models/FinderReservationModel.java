/*
 * Holds a reservation found through search: its specs, venue and travel time, mapped from JSON by
 * Gson, with @SerializedName renaming snake_case keys such as travel_time.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class FinderReservationModel {

    public static final String TAG = "FinderReservationModel";

    public SpecModel specs;

    public VenueModel venue;

    @SerializedName("travel_time")
    public DistanceModel travelTime;

    public class ReservationVenueModel {
        public String id;

        @SerializedName("time_zone")
        public String timeZone;
    }

    public class ReservationTicketingModel {
        @SerializedName("config_type_id")
        public String configTypeID;

    }
}
