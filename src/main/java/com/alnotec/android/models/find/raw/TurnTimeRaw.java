/*
 * Pairs a SizeRaw range with secs_amount, mapped onto secsAmount; the boxed Long stays null when
 * the key is absent.
 */
package com.alnotec.android.models.find.raw;

import com.google.gson.annotations.SerializedName;

public class TurnTimeRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public SizeRaw size;
    @SerializedName("secs_amount")
    public Long secsAmount;
}
