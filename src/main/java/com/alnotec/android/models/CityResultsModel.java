/*
 * Holds calendar info, the current location with its distance, and nearby locations, and resolves
 * a location code to a display name.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class CityResultsModel {

    private static final String LOCATION_NAME_NEAR_ME = "Near Me";

    public ResultsCalendarModel calendar;

    public CityCurrentLocationModel in;

    public CityLocationModel[] proximity;

    /**
     * Tries the current location first, then scans proximity without a break, so the last match
     * wins. For example, code "b" with current "a" and proximity [{a,"A"},{b,"B"}] gives "B". A
     * null code or no match returns "Near Me".
     */
    public String getLocationName(String code) {
        String name = LOCATION_NAME_NEAR_ME;
        if (in != null && in.location != null && code != null && in.location.code.equals(code)) {
            name = in.location.name;
        } else {
            if (proximity != null && code != null) {
                for (int i = 0, len = proximity.length; i < len; i++) {
                    if (proximity[i].code.equals(code)) {
                        name = proximity[i].name;
                    }
                }
            }
        }
        return name;
    }

    public class ResultsCalendarModel {

        @SerializedName("num_days")
        public String numDays;

    }

}
