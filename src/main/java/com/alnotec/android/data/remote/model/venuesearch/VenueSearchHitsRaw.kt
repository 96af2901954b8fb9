/*
 * Holds one search hit, whose id nests the venue identifier.
 */
package com.alnotec.android.data.remote.model.venuesearch

@Suppress("PropertyName")
data class VenueSearchHitsRaw(val id: SearchVenueRawId)
