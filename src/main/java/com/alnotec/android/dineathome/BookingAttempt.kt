/*
 * Bundles one booking try: an optional existing reservation, API error, slot and payment method,
 * plus the add-on presentation, which every attempt must carry.
 */
package com.alnotec.android.dineathome

import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.remote.model.reservations.UserReservationResponse
import com.alnotec.android.events.ApiException
import com.alnotec.android.models.PaymentMethodModel

class BookingAttempt(
  val existingReservation: UserReservationResponse? = null,
  val exception : ApiException? = null,
  val reservationSlot : ReservationSlot? = null,
  val paymentMethod : PaymentMethodModel? = null,
val pres : DineAddonPres
) {

}
