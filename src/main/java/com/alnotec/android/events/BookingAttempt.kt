/*
 * Holds one booking attempt's outcome: an optional existing reservation, exception and slot, plus
 * the required package wrapper.
 */
package com.alnotec.android.events

import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.remote.model.reservations.UserReservationResponse

class BookingAttempt(val existingReservation: UserReservationResponse? = null, val exception: ApiException? = null, val reservationSlot: ReservationSlot? = null, val wrapper: BookEventPackageWrapper){}
