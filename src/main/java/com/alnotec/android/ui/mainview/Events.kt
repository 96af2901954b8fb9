/*
 * Pairs a Venue with one of its Events so that EventSlotView clicks can pass both.
 */
package com.alnotec.android.ui.mainview

import com.alnotec.android.events.Event
import com.alnotec.android.models.find.Venue

data class Events(val venue: Venue, val event: Event)
