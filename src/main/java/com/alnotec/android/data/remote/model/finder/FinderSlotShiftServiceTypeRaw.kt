/*
 * Holds a single integer id, reached through the enclosing service's type field.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderSlotShiftServiceTypeRaw(
    val id: Int
)
