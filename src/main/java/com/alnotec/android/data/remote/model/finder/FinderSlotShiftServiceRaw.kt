/*
 * Wraps a nested type object whose only field is an integer id.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderSlotShiftServiceRaw(
    val type: FinderSlotShiftServiceTypeRaw
)
