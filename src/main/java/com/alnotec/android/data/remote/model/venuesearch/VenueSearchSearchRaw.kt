/*
 * Holds the search section's list of hits, which may be null.
 */
package com.alnotec.android.data.remote.model.venuesearch

data class VenueSearchSearchRaw(val hits: List<VenueSearchHitsRaw>?)
