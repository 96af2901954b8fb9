/*
 * Keeps a fee's display amount as a string; Gson matches the amount key by name.
 */
package com.alnotec.android.data.remote.model.reservations

data class ReservationsFeeDisplayRaw(
    val amount: String?
)
