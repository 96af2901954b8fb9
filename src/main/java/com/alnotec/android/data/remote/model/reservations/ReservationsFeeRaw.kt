/*
 * Holds fee JSON: amount as a Float, an applies flag, a date_cut_off string and nested display
 * text.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName

data class ReservationsFeeRaw(
    val amount: Float?,
    val applies: Boolean?,
    @SerializedName("date_cut_off")
    val dateCutOff: String?,
    val display: ReservationsFeeDisplayRaw?
)
