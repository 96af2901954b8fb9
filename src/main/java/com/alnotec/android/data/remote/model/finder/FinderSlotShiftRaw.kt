/*
 * Describes a slot's shift by its day string, numeric id and nested service.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderSlotShiftRaw(
    val day: String,
    val id: Int,
    val service: FinderSlotShiftServiceRaw,
)
