/*
 * Groups one slot's id, dates, shift, size, score, template and configuration; only the display
 * and reservation configurations may be null.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderSlotRaw(
    val config: FinderSlotConfigRaw,
    val exclusive: FinderSlotExclusive,
    val date: FinderSlotDateRaw,
    val display_config: FinderSlotDisplayConfigRaw?,
    val reservation_config: FinderSlotReservationConfigRaw?,
    val id: String,
    val score: FinderSlotScoreRaw,
    val shift: FinderSlotShiftRaw,
    val size: FinderSlotSizeRaw,
    val template: FinderSlotTemplateRaw,
)
