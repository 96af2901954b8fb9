/*
 * Holds the change JSON's allowed flag and date_cut_off string, both nullable.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName

data class ReservationsChangeRaw(
    val allowed: Boolean?,
    @SerializedName("date_cut_off")
    val dateCutOff: String?
)
