/*
 * Extends a (venue, event) pair by fetching the user's reservations with reservationSlot's
 * resyToken. It emits ((venue, event), reservations), so the results of both lookups travel on
 * together.
 */
package com.alnotec.android.ui.user

import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.remote.model.reservations.ReservationsRaw
import com.alnotec.android.events.Event
import com.alnotec.android.models.DetailVenue
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class UserFragmentReservationsLookup(
        private val reservationSlot: ReservationSlot,
        private val inlinedSlot: ReservationSlot,
        private val listener: BottomSheetHeaderListener
) : Function<Pair<DetailVenue, Event>, SingleSource<Pair<Pair<DetailVenue, Event>, ReservationsRaw>>> {
    /**
     * resyToken must be non-null here. A null throws NullPointerException before the reservations
     * request is made.
     */
    override fun apply(ret: Pair<DetailVenue, Event>): SingleSource<Pair<Pair<DetailVenue, Event>, ReservationsRaw>> = listener.userFragment.resyService.getUserReservationRx(reservationSlot.resyToken!!).map(UserFragmentReservationsPairMapper(ret))
}
