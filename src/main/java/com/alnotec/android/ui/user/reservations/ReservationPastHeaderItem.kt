/*
 * Past-reservations header item carrying a label resource id and a showButton flag that defaults
 * to false.
 */
package com.alnotec.android.ui.user.reservations

import com.alnotec.android.ui.user.ReservationListItem

class ReservationPastHeaderItem(
        var labelResource: Int,
        var showButton: Boolean = false
) : ReservationListItem(TYPE.RESERVATIONS_PAST_HEADER)
