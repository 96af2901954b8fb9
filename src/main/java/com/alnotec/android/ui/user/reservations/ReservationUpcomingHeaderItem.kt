package com.alnotec.android.ui.user.reservations

import com.alnotec.android.ui.user.ReservationListItem

/**
 * Same shape as the past header, but passes RESERVATIONS_UPCOMING_HEADER instead of RESERVATIONS_PAST_HEADER.
 */
class ReservationUpcomingHeaderItem(
        var labelResource: Int,
        var showButton: Boolean = false
) : ReservationListItem(TYPE.RESERVATIONS_UPCOMING_HEADER)
