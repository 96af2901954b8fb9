/*
 * Bundles the chosen day, venue, event, package, slot, seat count and optional booking token into
 * one value.
 */
package com.alnotec.android.events

import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.find.Venue
import org.joda.time.LocalDate

data class VenueEventPackageWrapper(val day: LocalDate, val venue: Venue, val venueDetail: DetailVenue, val event: Event, val eventPackage: EventPackage, val eventSlot: EventSlot, val numSeats: Int, val bookToken: String?)
