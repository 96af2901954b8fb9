package com.alnotec.android.data.remote.model.location

import com.google.gson.annotations.SerializedName

/**
 * Model representing the response object in the location.
 */
data class LocationResponseRaw(
    val calendar: LocationCalendarRaw,
    @SerializedName("in")
    val inLocation: InLocationRaw,
    val proximity: List<LocationRaw>
)
