/*
 * Pairs each fetched ReservationsRaw with the (venue, event) pair captured at construction.
 */
package com.alnotec.android.ui.user

import com.alnotec.android.data.remote.model.reservations.ReservationsRaw
import com.alnotec.android.events.Event
import com.alnotec.android.models.DetailVenue
import io.reactivex.functions.Function

internal class UserFragmentReservationsPairMapper(
        private val ret: Pair<DetailVenue, Event>
) : Function<ReservationsRaw, Pair<Pair<DetailVenue, Event>, ReservationsRaw>> {
    /**
     * For ret = (v, e) and reservations r, this returns ((v, e), r).
     */
    override fun apply(it: ReservationsRaw): Pair<Pair<DetailVenue, Event>, ReservationsRaw> = ret to it
}
