/*
 * Groups venue, venue detail, event summary, seat count and day, with an optional booking token
 * defaulting to null.
 */
package com.alnotec.android.events

import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.find.Venue
import org.joda.time.LocalDate

data class VenueEventWrapper(val detailVenue: DetailVenue, val venue: Venue, val eventSummary: Event, val numSeats: Int, val day: LocalDate, val bookToken: String? = null)
