/*
 * Wraps a list of events, which is empty when none are supplied.
 */
package com.alnotec.android.events

data class EventSummaryResponse(
        val events: List<Event> = emptyList()
)
