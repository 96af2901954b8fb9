/*
 * Holds the query's day and party size; party_size arrives as a string rather than a number and
 * maps onto partySize.
 */
package com.alnotec.android.models.find.raw;

import com.google.gson.annotations.SerializedName;

public class QueryRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public String day;
    @SerializedName("party_size")
    public String partySize;
}
