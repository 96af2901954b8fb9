package com.alnotec.android.ui.user

import com.alnotec.android.R
import com.alnotec.android.data.local.reservationslot.ReservationSlot

import org.joda.time.DateTime

// A reservation counts as past from three hours after its start time
fun ReservationSlot.isReservationPast() = (whenReservation ?: DateTime()).plusHours(3).isBefore(DateTime())

/**
 * True only when ratingExpired is explicitly false and no rating was given, with 0 and null both
 * meaning unrated.
 */
fun ReservationSlot.hasAction() = ratingExpired == false
    && (rating == 0 || rating == null)

/**
 * Both guest options map to 1, and both special-request options map to 4. Any unlisted option
 * gives 6.
 */
fun determineBottomSheetAction(optionId: Int): Int {
  return when (optionId) {
    R.string.user_reservation_actions_directions -> 2
    R.string.user_reservation_actions_calendar -> 3
    R.string.user_reservation_actions_manage_guests -> 1
    R.string.user_reservation_actions_invite_guests -> 1
    R.string.user_reservation_actions_add_special_request -> 4
    R.string.user_reservation_actions_edit_special_request -> 4
    R.string.user_reservation_actions_add_resypay -> 5
    else -> 6
  }
}
