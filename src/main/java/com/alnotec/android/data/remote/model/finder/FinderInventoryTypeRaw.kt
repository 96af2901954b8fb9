/*
 * Holds the single integer id that identifies an inventory type.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderInventoryTypeRaw(
    val id: Int
)
