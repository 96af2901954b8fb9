/*
 * Bundles a reservation's day-and-time spec with the venue it is booked at.
 */
package com.alnotec.android.data.remote.model.reservations

data class UserReservationResponse(
    val spec: UserReservation,
    val venue: UserReservationVenue
)
