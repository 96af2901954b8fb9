/*
 * Maps a raw venue record onto a new Venue by copying its location, name, type, price range, id
 * and time zone. Integer config flags become booleans, and the rating fields come from the first
 * rater.
 */
package com.alnotec.android.data.remote.model.shared.venue

import com.alnotec.android.models.find.Venue

fun convertVenue(venueRaw: VenueRaw): Venue {
    val venue = Venue()

    venue.address1 = venueRaw.location.address_1
    venue.address2 = venueRaw.location.address_2
    // Each config flag is true only when its value is exactly 1, so 0, 2 or any other number gives
    // false.
    venue.allowBypassPaymentMethod = (venueRaw.config.allow_bypass_payment_method == 1)
    venue.allowMultipleReservations = (venueRaw.config.allow_multiple_resys == 1)
    venue.enableInvite = (venueRaw.config.enable_invite == 1)
    venue.enableResyPay = (venueRaw.config.enable_resypay == 1)
    venue.hospitalityIncluded = (venueRaw.config.hospitality_included == 1)
    venue.images = venueRaw.images.toTypedArray()
    // Coordinates are stored as strings, and a null coordinate leaves the Venue's existing value
    // unchanged.
    venueRaw.location.latitude?.let { venue.latitude = it.toString() }
    venueRaw.location.longitude?.let { venue.longitude = it.toString() }
    venue.locality = venueRaw.location.locality
    venue.name = venueRaw.name
    venue.postalCode = venueRaw.location.postal_code
    venue.neighborhood = venueRaw.location.neighborhood
    venue.priceRange = venueRaw.price_range_id
    // Only the first rater is used, and an empty list leaves the name unset. A missing
    // scale becomes 5 and a missing score becomes 5.0.
    val rater = venueRaw.rater.firstOrNull()
    rater?.let { venue.raterName = it.name }
    venue.raterScale = rater?.scale ?: 5
    venue.raterScore = rater?.score ?: 5.0f
    venue.resyId = venueRaw.id.resy
    venue.isSelect = (venueRaw.resy_select == 1)
    venue.timeZone = venueRaw.locale.time_zone
    venue.type = venueRaw.type

    return venue
}
