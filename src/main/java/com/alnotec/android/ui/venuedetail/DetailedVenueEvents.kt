package com.alnotec.android.ui.venuedetail

import com.alnotec.android.events.Event
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.find.Venue
import org.joda.time.LocalDate

/**
 * Container for loading details of a venue and its events
 */
class DetailedVenueEvents(val detailVenue: DetailVenue, val venue: Venue, val events: List<Event>) {

    /**
     * Lazily generate a map of LocalDate to Events
     */
    val eventsByDay: Map<LocalDate, List<Event>> by lazy {
        // Days with no events get no key, and each day's list keeps the order the events had in
        // the input.
        events.groupBy { it.date }
    }
}
