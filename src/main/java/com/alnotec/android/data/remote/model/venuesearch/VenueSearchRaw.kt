/*
 * Outermost venue search response, whose search part may be null.
 */
package com.alnotec.android.data.remote.model.venuesearch

data class VenueSearchRaw(val search: VenueSearchSearchRaw?)
