/*
 * Bounds a pickup window with Joda LocalTime start and end, plus template ids.
 */
package com.alnotec.android.data.remote.model.finder

import org.joda.time.LocalTime

data class PickupTimeRaw(
        val start: LocalTime,
        val end: LocalTime,
        val template_ids: List<Int>
)
