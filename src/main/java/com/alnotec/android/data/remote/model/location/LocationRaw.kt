package com.alnotec.android.data.remote.model.location

import com.google.gson.annotations.SerializedName

/**
 * Model representing the location object in the location.
 */
data class LocationRaw(
    val code: String,
    val latitude: String,
    val longitude: String,
    val name: String,
    val radius: Int,
    @SerializedName("time_zone")
    val timeZone: String
)
