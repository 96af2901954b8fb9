/*
 * Records, for one item_id, the quantity requested against the quantity available.
 */
package com.alnotec.android.dineathome

data class ItemConflictAvail(
    val item_id: Int,
    val requested: Int,
    val available: Int
)
