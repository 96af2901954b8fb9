/*
 * Carries a venue's integer id under the resy key, which convertVenue reads.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueIdRaw(
    val resy: Int
)
