/*
 * Wraps an optional inventory type, which is null when none is given.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueInventoryV4(
    val type: VenueInventoryTypeV4? = null
)
