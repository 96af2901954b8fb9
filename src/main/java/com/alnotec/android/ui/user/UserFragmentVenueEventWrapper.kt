/*
 * Appends a VenueEventWrapper to the accumulated ((venue, event), reservations) value and keeps
 * the input as the first half of the result. The wrapper is built from a Venue summary of the
 * DetailVenue, the event, and reservationSlot's seats, day and token.
 */
package com.alnotec.android.ui.user

import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.reservations.ReservationsRaw
import com.alnotec.android.events.Event
import com.alnotec.android.events.VenueEventWrapper
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.find.Venue
import io.reactivex.functions.Function

internal class UserFragmentVenueEventWrapper(
        private val reservationSlot: ReservationSlot
) : Function<Pair<Pair<DetailVenue, Event>, ReservationsRaw>, Pair<Pair<Pair<DetailVenue, Event>, ReservationsRaw>, VenueEventWrapper>> {
    /**
     * In k, first.first is the DetailVenue, first.second is the Event and second is the
     * reservations. For k = ((v, e), r) the result is (((v, e), r), wrapper), where the wrapper is
     * built from v, e and the slot. numSeats and day must be non-null or !! throws.
     */
    override fun apply(k: Pair<Pair<DetailVenue, Event>, ReservationsRaw>): Pair<Pair<Pair<DetailVenue, Event>, ReservationsRaw>, VenueEventWrapper> = k to VenueEventWrapper(k.first.first, Venue(resyId = k.first.first.id.resy.toInt(), name = k.first.first.name, urlSlug = k.first.first.urlSlug, images = k.first.first.images, responsiveImages = k.first.first.responsiveImages, locationCode = k.first.first.location.code, currencyCode = k.first.first.locale.currency),
                k.first.second, reservationSlot.numSeats!!,
                reservationSlot.day!!.localDate, reservationSlot.resyToken)
}
