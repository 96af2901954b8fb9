package com.alnotec.android.ui.user.reservations

import com.alnotec.android.ui.user.ReservationListItem

/**
 * Passes 2, a value no other list item subclass here uses.
 */
class ReservationEmptyItem : ReservationListItem(2)
