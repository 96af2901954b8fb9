/*
 * Maps a stored ReservationVenue row onto the Venue model by copying each field across. Where a
 * stored value is null, it fills in a fixed default.
 */
package com.alnotec.android.data.local.reservationvenue

import com.alnotec.android.models.find.Venue

object ReservationVenueConverter {

    fun convertToVenue(reservationVenue: ReservationVenue?): Venue? {
        // A missing row gives null rather than an empty Venue.
        if (reservationVenue == null) return null
        val venue = Venue()
        venue.address1 = reservationVenue.address1
        venue.address2 = reservationVenue.address2
        // Null flags become false here and in the next two lines.
        venue.enableResyPay = reservationVenue.enableResyPay ?: false
        venue.enableInvite = reservationVenue.enableInvite == true
        venue.hospitalityIncluded = reservationVenue.hospitalityIncluded == true
        // A missing image list becomes an empty array, never null.
        venue.images = reservationVenue.images?.toTypedArray() ?: arrayOf()
        // Coordinates become strings for Venue, and a null coordinate stays null.
        venue.latitude = reservationVenue.latitude?.toString()
        venue.locationCode = reservationVenue.locationId
        venue.longitude = reservationVenue.longitude?.toString()
        venue.locality = reservationVenue.locality
        // A null name becomes an empty string.
        venue.name = reservationVenue.name ?: ""
        venue.neighborhood = reservationVenue.neighborhood
        venue.postalCode = reservationVenue.postalCode
        // A null price range becomes 1, and a null rating on the next line becomes 5f.
        venue.priceRange = reservationVenue.priceRange ?: 1
        venue.resyRating = reservationVenue.resyRating ?: 5f
        venue.raterName = reservationVenue.raterName
        venue.region = reservationVenue.region
        venue.resyId = reservationVenue.id
        venue.timeZone = reservationVenue.timeZone
        venue.type = reservationVenue.type
        venue.urlSlug = reservationVenue.venueSlug
        return venue
    }

}
