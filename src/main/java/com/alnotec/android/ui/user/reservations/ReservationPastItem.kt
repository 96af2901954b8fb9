/*
 * Holds one past ReservationSlot; it is a plain class, so unlike ReservationItem its equality is
 * by identity.
 */
package com.alnotec.android.ui.user.reservations

import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.ui.user.ReservationListItem

class ReservationPastItem(val reservationSlot: ReservationSlot) : ReservationListItem(TYPE.RESERVATION_PAST)
