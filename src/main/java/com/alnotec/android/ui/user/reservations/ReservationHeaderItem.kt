/*
 * Reservation section header item holding a mutable showButton flag, false by default.
 */
package com.alnotec.android.ui.user.reservations

import com.alnotec.android.ui.user.ReservationListItem

class ReservationHeaderItem(
        var showButton: Boolean = false
) : ReservationListItem(TYPE.RESERVATION_HEADER)
