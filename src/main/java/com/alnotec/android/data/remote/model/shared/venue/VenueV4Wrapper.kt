/*
 * Wraps a single VenueV4 under a venue property, with no other fields.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueV4Wrapper(
    val venue: VenueV4
)
