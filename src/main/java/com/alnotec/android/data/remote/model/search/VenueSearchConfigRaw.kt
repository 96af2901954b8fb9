/*
 * Holds app, index and key strings plus a Long read from valid_until via Gson.
 */
package com.alnotec.android.data.remote.model.search

import com.google.gson.annotations.SerializedName

data class VenueSearchConfigRaw(
    val app: String,
    val index: String,
    val key: String,
    @SerializedName("valid_until") val validUntil: Long
)
