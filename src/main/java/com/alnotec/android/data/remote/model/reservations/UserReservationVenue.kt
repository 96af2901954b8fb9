/*
 * Identifies a reservation's venue by its numeric id and name.
 */
package com.alnotec.android.data.remote.model.reservations

data class UserReservationVenue(
    val id: Int,
    val name: String
)
