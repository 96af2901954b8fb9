/*
 * Gson model of an existing reservation: spec ids, day and time slot, plus the venue id and name,
 * all as strings. Both nested classes are inner classes, so building one outside Gson needs an
 * outer instance.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class ExistingReservationModel {

    public ExistingSpecModel specs;

    public ExistingVenueModel venue;

    public class ExistingSpecModel {

        @SerializedName("reservation_id")
        public String reservationId;

        public String day;

        @SerializedName("time_slot")
        public String timeSlot;

        @SerializedName("table_config_id")
        public String tableConfigId;

    }

    public class ExistingVenueModel {

        public String id;

        public String name;

    }

}
