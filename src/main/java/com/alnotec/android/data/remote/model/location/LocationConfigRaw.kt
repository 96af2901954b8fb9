package com.alnotec.android.data.remote.model.location

import com.google.gson.annotations.SerializedName

/**
 * Model representing a location configuration.
 */
data class LocationConfigRaw(
    val code: String,
    val latitude: Double,
    val longitude: Double,
    val metadata: LocationMetadataRaw,
    val name: String,
    val radius: Int,
    @SerializedName("show_in_display")
    val showInDisplay: Int,
    @SerializedName("show_in_web")
    val showInWeb: Int,
    @SerializedName("time_zone")
    val timeZone: String
)
