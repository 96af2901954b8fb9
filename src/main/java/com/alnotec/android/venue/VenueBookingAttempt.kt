/*
 * Holds the outcome of one booking attempt: a required wrapper plus an optional existing
 * reservation, API error and slot, each null by default.
 */
package com.alnotec.android.venue

import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.remote.model.reservations.UserReservationResponse
import com.alnotec.android.events.ApiException

class VenueBookingAttempt(
    val existingReservation: UserReservationResponse? = null,
    val exception: ApiException? = null,
    val reservationSlot: ReservationSlot? = null,
    val wrapper: BookVenueWrapper
)
