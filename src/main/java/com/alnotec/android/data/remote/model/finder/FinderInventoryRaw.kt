/*
 * Wraps an inventory type, which itself carries only an integer id.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderInventoryRaw(
    val type: FinderInventoryTypeRaw
)
