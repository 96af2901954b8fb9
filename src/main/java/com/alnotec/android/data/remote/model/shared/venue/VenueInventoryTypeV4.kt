/*
 * Identifies an inventory type by its integer id alone.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueInventoryTypeV4(
    val id: Int
)
