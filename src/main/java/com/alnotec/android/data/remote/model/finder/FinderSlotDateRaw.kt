/*
 * Holds a slot's start and end as raw strings and orders slots by those parsed times.
 */
package com.alnotec.android.data.remote.model.finder

import com.alnotec.android.data.remote.model.localDateTime
import org.joda.time.LocalDateTime

data class FinderSlotDateRaw(
    val end: String,
    val start: String,
) : Comparable<FinderSlotDateRaw> {

    /**
     * Parsed again on every access, since the getter has no backing field.
     */
    val startDate: LocalDateTime
        get() = start.localDateTime

    val endDate: LocalDateTime
        get() = end.localDateTime

    override fun compareTo(other: FinderSlotDateRaw): Int {
        val startComparison = this.startDate.compareTo(other.startDate)
        // On equal starts the end decides, so of two slots starting together, the one ending
        // earlier sorts first.
        return if (startComparison == 0) {
            this.endDate.compareTo(other.endDate)
        } else {
            startComparison
        }
    }
}
