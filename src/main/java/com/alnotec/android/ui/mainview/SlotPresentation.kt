package com.alnotec.android.ui.mainview

import com.alnotec.android.models.find.Venue

data class SlotPresentation(
    val data: Any,
    val venue: Venue
) {
    companion object {
        /**
         * Events come first, then slots in their original order. Every entry keeps its venue.
         */
        fun from(venue: Venue): List<SlotPresentation> {
            return listOf(
                venue.events.map { Events(venue, it) },
                venue.slots.mapNotNull { slot ->
                    when {
                        // no notify options in response, the slot is skipped
                        venue.notifyOptions == null -> null
                        // we also have no display time, must be a notify me slot
                        slot.displayTime.isNullOrEmpty() -> {
                            // A slot with no display time is dropped when findOption finds nothing
                            // for its service period.
                            venue.findOption(slot.servicePeriod)?.let {
                                NotifyMe(slot, venue, it)
                            }
                        }
                        // this slot has a display time and we have notify options
                        else -> SlotVenue(slot, venue)
                    }
                }
            ).flatten().map { SlotPresentation(it, venue) }
        }
    }
}
