/*
 * Holds a pair of integer bounds, declared max first, then min.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderSlotSizeRaw(
    val max: Int,
    val min: Int
)
