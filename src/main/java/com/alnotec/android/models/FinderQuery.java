package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class FinderQuery {

    // Using @SerializedName to maintain consistent naming
    // for mapping over to conform to Resy requirements and
    // maintain our own naming conventions
    String day;

    /**
     * Sent as party_size. day needs no annotation because its key already matches.
     */
    @SerializedName("party_size")
    String partySize;

}
