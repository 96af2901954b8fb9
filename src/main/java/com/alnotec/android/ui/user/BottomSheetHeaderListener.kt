/*
 * Reacts to taps on the reservation header of the user bottom sheet. It closes the sheet first,
 * then acts on `userFragment.selectedReservation`, so that field must be set before a tap; if it
 * is null, the tap only closes the sheet. Detail loading takes one of two reactive paths. A
 * reservation without an event is fetched by token and mapped by `UserFragmentConvertPickups`. A
 * reservation with an event fetches its venue, chains the event and reservations lookups, and maps
 * the result through `PickupConfirmMapper` into the presentation consumer.
 */
package com.alnotec.android.ui.user

import com.alnotec.android.R
import com.alnotec.android.ResySchedulers
import com.alnotec.android.back.showFragmentExtension
import com.alnotec.android.ui.cancellation.CancellationFragment
import com.alnotec.android.ui.resybottomsheet.ResyBottomSheetView
import com.alnotec.android.ui.resybottomsheet.ViewHeaderListener
import com.alnotec.android.ui.user.reservations.ReservationViewHeader
import com.alnotec.android.venue.BackTo

/**
 * Handles header taps in the user bottom sheet. OPTION_DETAIL loads the selected reservation and
 * OPTION_CHANGE_CANCEL opens cancellation.
 */
internal class BottomSheetHeaderListener(
    internal val userFragment: UserFragment
) : ViewHeaderListener {
    override fun onViewHeaderInteraction(position: Int) {
        // The sheet closes for every position, including ones not handled below; `view!!` throws
        // if the fragment has no view.
        userFragment.view!!.findViewById<ResyBottomSheetView>(R.id.userBottomSheet).closeBottomSheet()

        when (position) {
            ReservationViewHeader.OPTION_DETAIL -> {
                val slot = userFragment.selectedReservation

                slot?.let {
                    // With no event, only the reservation token is needed, and `resyToken!!`
                    // throws if it is missing.
                    if (it.event == null) {
                        userFragment.resyService.getUserReservationRx(it.resyToken!!)
                            .compose(ResySchedulers.singleDefault())
                            .map(UserFragmentConvertPickups)
                            .subscribe(
                                UserFragmentAddonsConsumer(this),
                                ErrorPrintConsumer
                            )
                    } else {
                        it.venue
                        // The package name is captured here so `PickupConfirmMapper` can later
                        // pick the matching event package by name.
                        val packageName = it.event!!.packageName
                        // `venueId!!` throws if the slot has no venue; lookup failures end in
                        // `StackTraceConsumer`.
                        userFragment.resyService.getVenueSingle(it.venueId!!).compose(ResySchedulers.singleBg())
                            .flatMap(UserFragmentEventLookup(it, it, this))
                            .flatMap(UserFragmentReservationsLookup(it, it, this))
                            .map(UserFragmentVenueEventWrapper(it))
                            .map(PickupConfirmMapper(packageName, it))
                            .compose(ResySchedulers.singleDefault())
                            .subscribe(
                                UserFragmentPresConsumer(
                                    it,
                                    this
                                ),
                                StackTraceConsumer
                            )
                    }
                }
            }
            ReservationViewHeader.OPTION_CHANGE_CANCEL -> {
                userFragment.selectedReservation?.let {
                    // The cancellation screen gets the selected slot, `PROFILE` as its back
                    // target, and the fragment's navigation listener; positions other than the two
                    // options do nothing.
                    userFragment.showFragmentExtension(
                        R.id.fragmentContainer, CancellationFragment().apply {
                            reservationSlot = it
                            backTo = BackTo.PROFILE
                            navigationListener = userFragment.navigationListener
                        }
                    )
                }
            }
        }
    }
}
