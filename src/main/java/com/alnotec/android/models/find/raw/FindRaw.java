/*
 * Root of the find response tree: guest_token maps onto guestToken, query holds day and party
 * size, and results carries the venue array.
 */
package com.alnotec.android.models.find.raw;

import com.google.gson.annotations.SerializedName;

public class FindRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    @SerializedName("guest_token")
    public String guestToken;
    public QueryRaw query;
    public ResultsRaw results;
}
