/*
 * Handles option taps in the user bottom sheet. It looks up the tapped option by position in
 * `reservationOptions`, maps it to an action code, calls the matching `UserFragment` method, and
 * then closes the sheet. If the options list or its entry is null, nothing happens and the sheet
 * stays open.
 */
package com.alnotec.android.ui.user

import com.alnotec.android.R
import com.alnotec.android.ui.resybottomsheet.ResyBottomSheetView

internal class UserBottomSheetListener(private val userFragment: UserFragment) : ResyBottomSheetView.ResyBottomSheetListener{
    override fun onOptionSelected(position: Int) {
        userFragment.reservationOptions?.get(position)?.let {
            // Any code not listed only closes the sheet.
            when (determineBottomSheetAction(it)) {
                UserViewModel.ACTION_GUESTS -> userFragment.showInvite()
                UserViewModel.ACTION_DIRECTIONS -> userFragment.getDirections()
                UserViewModel.ACTION_CALENDAR -> userFragment.addToCalendar()
                UserViewModel.ACTION_REQUEST -> {
                    userFragment.navigationListener?.goToReservationRequest(
                        userFragment.selectedReservation?.resyToken,
                        userFragment.selectedReservation?.occasion,
                        userFragment.selectedReservation?.specialRequest
                    )
                }
                // Resy Pay needs a selected reservation, and its callback reloads the list items
                // through the view model.
                UserViewModel.ACTION_RESY_PAY -> userFragment.selectedReservation?.let { reservation ->
                    userFragment.activity?.showResyPay(reservation) { userFragment.viewModel.getListItems() }
                }
            }
            // The sheet closes only after the action has been dispatched; `view!!` throws if the
            // fragment has no view.
            userFragment.view!!.findViewById<ResyBottomSheetView>(R.id.userBottomSheet).closeBottomSheet()
        }
    }

    override fun onClose() {
    }
}
