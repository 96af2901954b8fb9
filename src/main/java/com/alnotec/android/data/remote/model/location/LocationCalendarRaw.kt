package com.alnotec.android.data.remote.model.location

import com.google.gson.annotations.SerializedName

/**
 * Model representing the calendar object in the location.
 */
data class LocationCalendarRaw(@SerializedName("num_days") val numDays: Int)
