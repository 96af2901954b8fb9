/*
 * Error that carries the user's existing reservation, which blocks a new booking.
 */
package com.alnotec.android.events

import com.alnotec.android.data.remote.model.reservations.UserReservationResponse

class BookingAlreadyExists(val body: UserReservationResponse) : Throwable() {

}
