package com.alnotec.android.ui.user.reservations

import com.alnotec.android.ui.user.ReservationListItem

/**
 * Passes RESERVATIONS_EMPTY, a value no other list item subclass here uses.
 */
class ReservationEmptyItem : ReservationListItem(TYPE.RESERVATIONS_EMPTY)
