/*
 * Groups an event with its chosen package, slot, seat count and optional token.
 */
package com.alnotec.android.events

data class EventSlotPackageWrapper(
    val event: Event,
    val numSeats: Int,
    val eventPackage: EventPackage,
    val eventSlot: EventSlot,
    val bookToken: String?
)
