/*
 * Holds a start and end time for notification preferences, both kept as strings.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

public class NotifyPreferences {

    @SerializedName("time_start")
    public String timeStart;

    @SerializedName("time_end")
    public String timeEnd;
}
