/*
 * Reservation settings for a slot, holding an optional badge that defaults to null.
 */
package com.alnotec.android.events

data class EventSlotConfig(
    val badge: SlotBadge? = null
)
