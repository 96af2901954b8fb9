/*
 * List item holding one ReservationSlot; as a data class, two items with equal slots compare
 * equal.
 */
package com.alnotec.android.ui.user.reservations

import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.ui.user.ReservationListItem

data class ReservationItem(val reservationSlot: ReservationSlot) : ReservationListItem(TYPE.RESERVATION)
