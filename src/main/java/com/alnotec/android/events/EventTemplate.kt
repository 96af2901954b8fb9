/*
 * Holds only the numeric identifier of an event template.
 */
package com.alnotec.android.events

data class EventTemplate(
        val id: Int
)
