/*
 * Holds a badge's background_color and image strings from JSON; either is null when its key is
 * absent.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName

data class ReservationsBadgeRaw(
    @SerializedName("background_color")
    val backgroundColor: String?,
    val image: String?
)
