/*
 * Wraps the per-item availability entries carried in ItemConflictResponse.data.
 */
package com.alnotec.android.dineathome

data class ItemConflict(
    val items: List<ItemConflictAvail>
)
