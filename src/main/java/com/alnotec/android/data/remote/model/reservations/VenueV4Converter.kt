package com.alnotec.android.data.remote.model.reservations

import com.alnotec.android.data.local.reservationvenue.DatabaseVenue
import com.alnotec.android.data.remote.model.shared.venue.VenueV4

/**
 * Converts a [VenueV4] into a [DatabaseVenue].
 */
val VenueV4.toDbVenue: DatabaseVenue
    get() = DatabaseVenue(
        id = this.id.resy,
        favorite = this.favorite,
        default_template = this.default_template,
        config = this.config,
        waitlist = this.waitlist,
        venue_group = this.venue_group,
        inventory = this.inventory,
        location = this.location,
        name = this.name,
        price_range = this.price_range,
        resy_select = this.resy_select,
        ticket = this.ticket,
        top = this.top,
        type = this.type,
        collections = ArrayList(this.collections ?: emptyList()),
        content = ArrayList(this.content ?: emptyList()),
        source = this.source
    )
