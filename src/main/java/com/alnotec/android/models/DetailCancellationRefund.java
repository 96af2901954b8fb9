/*
 * Holds the refund cut-off date as an unparsed string from date_cut_off.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class DetailCancellationRefund {

    @SerializedName("date_cut_off")
    public String dateCutOff;

}
