/*
 * Holds a fee's cut-off date string, its float amount and a display form of that amount.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class DetailCancellationFee {

    @SerializedName("date_cut_off")
    public String dateCutOff;

    public float amount;

    public DetailCancellationFeeDisplay display;

}
