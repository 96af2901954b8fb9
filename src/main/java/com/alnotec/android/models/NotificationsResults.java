/*
 * Gson target for a notification search: the matching results plus the spec that produced them.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class NotificationsResults {

    public FinderResult[] results;
    public NotificationSpec specs;


    /**
     * Every spec field, party size and service type ID included, is kept as a string exactly as
     * received.
     */
    public class NotificationSpec {
        public String day;
        @SerializedName("party_size")
        public String partySize;
        @SerializedName("service_type_id")
        public String serviceTypeID;
        @SerializedName("time_preferred_start")
        public String startTime;
        @SerializedName("time_preferred_end")
        public String endTime;
        @SerializedName("venue_id")
        public String venueID;
    }
}
