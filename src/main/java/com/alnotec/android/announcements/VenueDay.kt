/*
 * Result of a venue action: the found venue with the party size and date used to search for it.
 */
package com.alnotec.android.announcements

import com.alnotec.android.models.find.Venue
import org.joda.time.LocalDate

data class VenueDay(
        val venue: Venue,
        val party: Int,
        val date: LocalDate
)
