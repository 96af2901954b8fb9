/*
 * Holds the nested payment object's display and type strings, both nullable.
 */
package com.alnotec.android.data.remote.model.reservations

data class ReservationsGuestPayRawPayment(
    val display: String?,
    val type: String?
)
