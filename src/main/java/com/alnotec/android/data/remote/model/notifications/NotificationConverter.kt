/*
 * Turns a raw notify payload into local Notification records. Each item's specs supply the day,
 * times, party size and service type. Its finder results are searched for the venue whose resy id
 * equals the spec's venue_id, and that venue's events are then scanned for a matching reservation
 * event.
 */
package com.alnotec.android.data.remote.model.notifications

import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.data.remote.model.finder.convertFinderVenue
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.localTime
import com.alnotec.android.data.remote.model.reservations.ReservationEvent

/**
 * Keeps input order but drops unmatched items; for example, three items with one venue missing
 * yield two notifications.
 */
fun convertNotifications(notificationsRaw: NotificationRaw): List<Notification> {
    return notificationsRaw.notify.mapNotNull {
        convertNotification(it)
    }
}

fun convertNotification(notifyItemRaw: NotifyItemRaw): Notification? {
    // Only the first venue whose resy id matches is used; if none matches, the whole item becomes
    // null.
    val findVenue =
        notifyItemRaw.results.venues.firstOrNull { venue ->
            venue.venue.id.resy == notifyItemRaw.specs.venue_id
        } ?: return null
    // The day and preferred-time strings are parsed by the localDate and localTime extensions.
    return Notification(
        day = (notifyItemRaw.specs.day).localDate,
        servicePeriod = notifyItemRaw.specs.service_type_id,
        venueId = notifyItemRaw.specs.venue_id,
        timePreferredEnd = (notifyItemRaw.specs.time_preferred_end).localTime,
        timePreferredStart = (notifyItemRaw.specs.time_preferred_start).localTime,
        partySize = notifyItemRaw.specs.party_size,
        venue = convertFinderVenue(findVenue),
        event = findVenue.venue.events?.let { events ->
            events.find {
                // Picks the first event with a notify option for the same service type whose min
                // date falls on the event's date. No match or null events gives a null event.
                it.notifyOptions.any { notifyOption ->
                    notifyOption.serviceTypeId == notifyItemRaw.specs.service_type_id &&
                            notifyOption.min.toLocalDate() == it.date
                }
            }?.let {
                ReservationEvent(
                    name = it.name,
                    eventType = it.eventType,
                    eventUrlSlug = it.urlSlug,
                )
            }
        },
    )
}
