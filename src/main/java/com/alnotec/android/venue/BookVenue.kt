/*
 * Pairs a venue's view data with one chosen Slot as a value.
 */
package com.alnotec.android.venue

import com.alnotec.android.models.find.Slot

data class BookVenue(
    val venue: VenueViewData,
    val slot: Slot
)
