/*
 * Holds one venue template: numeric ids, display colors, image strings, turn times by size and
 * reservation settings. Snake_case keys map via SerializedName, while isDefault has no annotation
 * and so matches only a JSON key spelled exactly isDefault.
 */
package com.alnotec.android.models.find.raw;

import com.google.gson.annotations.SerializedName;

public class TemplateRaw
{
    //---------------------------------------------------------------------------------------------
    // Raw Data
    //---------------------------------------------------------------------------------------------

    public int id;
    @SerializedName("venue_id")
    public int venueId;
    @SerializedName("display_config")
    public DisplayConfigRaw displayConfig;
    public String[] images;
    @SerializedName("turn_times")
    public TurnTimeRaw[] turnTimes;
    public boolean isDefault;
    @SerializedName("reservation_config")
    public ReservationConfigRaw reservationConfig;
}
