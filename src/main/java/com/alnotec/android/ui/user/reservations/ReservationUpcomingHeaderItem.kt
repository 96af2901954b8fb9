package com.alnotec.android.ui.user.reservations

import com.alnotec.android.ui.user.ReservationListItem

/**
 * Same shape as the past header, but passes 1 instead of 4.
 */
class ReservationUpcomingHeaderItem(
        var labelResource: Int,
        var showButton: Boolean = false
) : ReservationListItem(1)
