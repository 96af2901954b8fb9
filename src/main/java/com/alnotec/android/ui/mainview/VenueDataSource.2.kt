package com.alnotec.android.ui.mainview

import android.graphics.Color
import com.alnotec.android.ResyApplication
import com.alnotec.android.data.remote.VenueSearchV4Response
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.models.find.Notify
import com.alnotec.android.models.find.Slot
import com.alnotec.android.models.find.Venue
import com.alnotec.android.utils.DateFormatUtil

/**
 * Maps each search hit to one Venue, keeping hit order. Missing cuisine becomes "", missing slots
 * become an empty list, but missing notifies stay null.
 */
fun VenueSearchV4Response.convert() : List<Venue> {
    return this.search.hits.map { venueRow ->
        Venue(name = venueRow.name,
                neighborhood = venueRow.neighborhood,
                cuisine = venueRow.cuisine?.firstOrNull() ?: "",
                slots = venueRow.availability?.slots?.map { hit ->
                    Slot().apply {
                        // A slot is exclusive only when its exclusive id is exactly 1; an absent
                        // exclusive block counts as not exclusive.
                        exclusive = hit.exclusive?.id == 1
                        // "#" is prepended here, so the server colour must be bare hex digits. A
                        // missing colour falls back to the given default.
                        backgroundColor = Color.parseColor("#${hit.display_config?.color?.background ?: "4076dd"}")
                        badge = hit.reservation_config?.badge?.url
                        fontColor = Color.parseColor("#${hit.display_config?.color?.font ?: "ffffff"}")
                        displayTime = DateFormatUtil.getSlotDisplayTime(hit.date.start)
                        startTime = hit.date.startDate.toLocalString
                        servicePeriod = hit.shift.service.type.id
                        // Reads servicePeriod set on the previous line, so these two assignments
                        // must stay in this order.
                        servicePeriodName =  ResyApplication.getInstance().getServiceTypeLabel(servicePeriod)
                        type = hit.config.type
                        configId = hit.config.token
                        // Only the date part of the start is kept, while startTime above keeps the
                        // full date-time.
                        day = hit.date.startDate.toLocalDate().toLocalString
                        venueId = venueRow.id.resy
                    }
                }?.let { ArrayList(it) } ?: ArrayList(),
                notifies = venueRow.availability?.notifies?.map { hit ->
                    Notify(venueId = hit.venue_id,
                            venueName = venueRow.name,
                            day = hit.day,
                            partySize = hit.party_size,
                            serviceType = hit.service_type_id,
                            desiredStartTime = hit.time_preferred_start,
                            desiredEndTime = hit.time_preferred_end)
                }?.let { ArrayList(it) },
                latitude = venueRow.geo.latitude.toString(),
                longitude = venueRow.geo.longitude.toString(),
                pricing = venueRow.price_range_id,
                videos = venueRow.responsive_images,
                venueId = venueRow.id.resy,
                isFavorite = venueRow.favorite ?: false)
    }
}
