/*
 * Holds config JSON: background_color, font_color and type strings, each null if its key is
 * absent.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName

data class ReservationsConfigRaw(
    @SerializedName("background_color")
    val backgroundColor: String?,
    @SerializedName("font_color")
    val fontColor: String?,
    val type: String?
)
