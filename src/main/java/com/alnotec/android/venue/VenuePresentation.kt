/*
 * Pairs a view type with venue data; hash defaults to venue.hashCode().
 */
package com.alnotec.android.venue

data class VenuePresentation(
    val type: VenueView,
    val venue: VenueViewData,
    val hash: Int = venue.hashCode(),
)
