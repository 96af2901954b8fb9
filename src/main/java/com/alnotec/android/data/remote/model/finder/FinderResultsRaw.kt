package com.alnotec.android.data.remote.model.finder

import com.alnotec.android.data.remote.model.reservations.ReservationEvent

/**
 * Result of a finder search
 */
data class FinderResultsRaw(
        val venues: List<FinderVenueRaw>,
        val events: List<ReservationEvent>?
)
