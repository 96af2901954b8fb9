package com.alnotec.android.ui.user

import android.app.Activity
import com.alnotec.android.R
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.fragments.ResyPayDialogFragment
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.models.PayModel
import com.alnotec.android.net.APICallListener
import com.alnotec.android.net.ResyNetworkManager
import com.google.gson.Gson

import org.joda.time.DateTime

// A reservation counts as past from three hours after its start time
fun ReservationSlot.isReservationPast() = (whenReservation ?: DateTime()).plusHours(UserViewModel.PAST_RESERVATION_DELAY).isBefore(DateTime())

/**
 * True only when ratingExpired is explicitly false and no rating was given, with 0 and null both
 * meaning unrated.
 */
fun ReservationSlot.hasAction() = ratingExpired == false
    && (rating == 0 || rating == null)

/**
 * Both guest options map to ACTION_GUESTS, and both special-request options map to ACTION_REQUEST.
 * Any unlisted option gives ACTION_CLOSE.
 */
fun determineBottomSheetAction(optionId: Int): Int {
  return when (optionId) {
    R.string.user_reservation_actions_directions -> UserViewModel.ACTION_DIRECTIONS
    R.string.user_reservation_actions_calendar -> UserViewModel.ACTION_CALENDAR
    R.string.user_reservation_actions_manage_guests -> UserViewModel.ACTION_GUESTS
    R.string.user_reservation_actions_invite_guests -> UserViewModel.ACTION_GUESTS
    R.string.user_reservation_actions_add_special_request -> UserViewModel.ACTION_REQUEST
    R.string.user_reservation_actions_edit_special_request -> UserViewModel.ACTION_REQUEST
    R.string.user_reservation_actions_add_resypay -> UserViewModel.ACTION_RESY_PAY
    else -> UserViewModel.ACTION_CLOSE
  }
}

/**
 * "Add payment" (ACTION_RESY_PAY): loads the reservation's pay model, the party with what each owes, and
 * opens the check split on it. onPayComplete runs once a payment went through.
 */
fun Activity.showResyPay(reservation: ReservationSlot, onPayComplete: () -> Unit) {
    ResyNetworkManager.getInstance(this).getResyPay(object : APICallListener() {
        override fun onResponse(response: String) {
            ResyPayDialogFragment().apply {
                setPayModel(Gson().fromJson(response, PayModel::class.java))
                setResyToken(reservation.resyToken)
                setGuestAttendeeToken(reservation.attendeeToken)
                // The stored reservation keeps no currency of its venue: the app's fallback, as for finder venues.
                setCurrencyCode("USD")
                setHospitalityIsIncluded(reservation.venue?.hospitalityIncluded == true)
                setResyPayDialogListener { onPayComplete() }
                show(this@showResyPay.fragmentManager, ResyPayDialogFragment.TAG)
            }
        }
    }, ResyStorageManager.getUserToken(this), reservation.resyToken, null, null, 0)
}
