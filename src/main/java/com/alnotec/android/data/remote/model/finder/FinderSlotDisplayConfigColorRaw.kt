/*
 * Holds the optional font and background color strings for displaying a slot.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderSlotDisplayConfigColorRaw(
    val font: String?,
    val background: String?,
)
