/*
 * Holds one mutable, nullable VenueViewData, null until assigned.
 */
package com.alnotec.android.venue

class BookVenueeState(
    var venue: VenueViewData? = null
)
