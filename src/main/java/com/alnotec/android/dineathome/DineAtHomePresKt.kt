@file:JvmName("DineAtHomePresKt")

package com.alnotec.android.dineathome

import android.content.res.Resources
import com.alnotec.android.R
import com.alnotec.android.data.remote.model.localDateTime

fun DineAtHomePres.headerInfo(resources: Resources): HeaderInfo? {
    // Reads the var once so both the null check and the slot branch see the same slot.
    val slot = selectedSlot
    // Event info takes precedence. Returns null when there is neither an event nor a slot.
    return eventWrapper?.let {
        HeaderInfo(
                it.event.name,
                R.drawable.ic_calendar_solid_20x20,
                formattedDate(resources, it.eventSlot.start),
                R.drawable.ic_location_20x20,
                venue.name,
                R.drawable.ico_event_ticket,
                "${resources.getQuantityString(R.plurals.addon_event_tickets, people, people, it.eventSlot.config.type)}, ${resources.getString(R.string.per_person, venue.formatCurrency(perPerson))}"
        )
    } ?: slot?.run {
        // Requires startTime and its parsed date to be non-null, or this throws. this@headerInfo
        // makes people come from the presenter's fallback chain.
        HeaderInfo(
                venue.name,
                R.drawable.ic_calendar_solid_20x20,
                formattedDate(resources, startTime!!.localDateTime),
                R.drawable.ic_guests_solid,
                resources.getQuantityString(R.plurals.user_reservation_guest_information, this@headerInfo.people, this@headerInfo.people, type),
                R.drawable.ic_prepaid_20x20,
                resources.getString(R.string.per_person, venue.formatCurrency(price))
        )
    }
}
