/*
 * Wraps the optional color settings used when displaying a slot.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderSlotDisplayConfigRaw(
    val color: FinderSlotDisplayConfigColorRaw?,
)
