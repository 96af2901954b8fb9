/*
 * Ticket record whose isLive field is read from the is_live JSON key.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName

data class ReservationsRawTicket(
    val id: Int?,
    @SerializedName("is_live")
    val isLive: Boolean?
)
