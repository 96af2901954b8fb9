package com.alnotec.android.ui.user

import com.alnotec.android.R
import com.alnotec.android.ui.resybottomsheet.ResyBottomSheetView

internal class UserBottomSheetListener(private val userFragment: UserFragment) : ResyBottomSheetView.ResyBottomSheetListener{
    override fun onOptionSelected(position: Int) {
        userFragment.reservationOptions?.get(position)?.let {
            // Action codes are 1 invite, 2 directions, 3 calendar, 4 reservation request and 5 the
            // check split. Any other code only closes the sheet.
            when (determineBottomSheetAction(it)) {
                1 -> userFragment.showInvite()
                2 -> userFragment.getDirections()
                3 -> userFragment.addToCalendar()
                4 -> {
                    userFragment.navigationListener?.goToReservationRequest(
                        userFragment.selectedReservation?.resyToken,
                        userFragment.selectedReservation?.occasion,
                        userFragment.selectedReservation?.specialRequest
                    )
                }
                5 -> userFragment.selectedReservation?.let { reservation ->
                    userFragment.activity?.showResyPay(reservation) { userFragment.viewModel.getListItems() }
                }
            }
            // Runs only when an option exists at that position.
            userFragment.view!!.findViewById<ResyBottomSheetView>(R.id.userBottomSheet).closeBottomSheet()
        }
    }

    override fun onClose() {
    }
}
