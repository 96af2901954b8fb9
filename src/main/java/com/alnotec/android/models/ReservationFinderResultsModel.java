/*
 * Wraps a finder response: the query, an array of results, the available filters, a dining mode
 * and a guest token.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ReservationFinderResultsModel {

    public static final String TAG = "ReservationFinderResultsModel";

    public FinderQuery query;
    public FinderResult[] results;
    public ResultsFilterModel[] filter;
    public ModeModel mode;
    @SerializedName("guest_token")
    public String guestToken;

    /**
     * Inner class holding only the dining mode int.
     */
    public class ModeModel {
        public int dining;
    }

    /**
     * Returns a new, empty FinderResult on every call; it is not taken from the results array.
     */
    public FinderResult getFinderResult() {
        return new FinderResult();
    }

}
