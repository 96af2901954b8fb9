/*
 * Holds a venue's data, the RxJava subscriptions for its loads, and flags for refreshing slots and
 * the reservation type.
 */
package com.alnotec.android.venue

import io.reactivex.disposables.Disposable

class VenueState(
    var venue: VenueViewData? = null,
    var sub: Disposable? = null,
    var tablesAvailiable: Disposable? = null,
    var config: Disposable? = null,
    var events: Disposable? = null,
    var venueSlots: Disposable? = null,
    var favorite: Disposable? = null,
    var refreshVenueSlots: Boolean = false,
    var reservationType: ReservationType = ReservationType.reservations
)
