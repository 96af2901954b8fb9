/*
 * Fetches the event for a venue through the user fragment's resyService and emits the venue paired
 * with that event. The event slug comes from inlinedSlot, and the seat count and token come from
 * reservationSlot.
 */
package com.alnotec.android.ui.user

import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.events.Event
import com.alnotec.android.models.DetailVenue
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class UserFragmentEventLookup(
        private val reservationSlot: ReservationSlot,
        private val inlinedSlot: ReservationSlot,
        private val listener: BottomSheetHeaderListener
) : Function<DetailVenue, SingleSource<Pair<DetailVenue, Event>>> {
    /**
     * inlinedSlot.event and reservationSlot.numSeats must be set. If either is null, !! throws
     * NullPointerException when apply runs, before any request is made.
     */
    override fun apply(venue: DetailVenue): SingleSource<Pair<DetailVenue, Event>> = listener.userFragment.resyService.getEvent(venue.location.code,
            venue.urlSlug, inlinedSlot.event!!.eventUrlSlug, reservationSlot.numSeats!!,
            reservationSlot.resyToken).map(UserFragmentEventMapper(venue))
}
