/*
 * Derives display values for a dine-at-home booking from up to three sources: an event wrapper,
 * the venue's dine data, and a selected slot. Each property tries these sources in a fixed order
 * and falls back to 0, an empty value or the venue. Most properties check the event wrapper first,
 * but the start time and slot time check the slot first. headerInfo builds a HeaderInfo from the
 * event wrapper or, failing that, the selected slot.
 */
package com.alnotec.android.dineathome

import android.content.res.Resources
import com.alnotec.android.R
import com.alnotec.android.data.remote.model.hourMinute
import com.alnotec.android.data.remote.model.localDateTime
import com.alnotec.android.events.EventSlotPackageWrapper
import com.alnotec.android.models.find.Slot
import com.alnotec.android.models.find.Venue
import org.joda.time.LocalDateTime

data class DineAtHomePres(
        val venue: Venue,
        val header: String?,
        val data: DineAtHome?,
        val eventWrapper: EventSlotPackageWrapper? = null,
        var selectedSlot: Slot? = data?.slots?.firstOrNull(),
        val existingReservationToken: String?
) {

    /**
     * Gives 0 when neither the event slot's template nor the selected slot supplies an id.
     */
    val templateId: Int
        get() = eventWrapper?.eventSlot?.template?.id ?: selectedSlot?.templateId ?: 0

    val dateTime: LocalDateTime?
        get() {
            // Here the selected slot's start time wins over the event slot's start time.
            return selectedSlot?.startTime?.localDateTime ?: eventWrapper?.eventSlot?.start
        }

    val slotTime: String
        get() {
            // Gives an empty string when neither the slot nor the event slot has a start time.
            return selectedSlot?.startTime?.localDateTime?.toLocalTime()?.hourMinute ?:
            eventWrapper?.eventSlot?.start?.toLocalTime()?.hourMinute ?: ""

        }

    val name: String
        get() {
            return eventWrapper?.event?.name ?: data?.name ?: venue.name
        }

    val people: Int
        get() {
            // Takes the seat count from the event wrapper, then the data, then the slot, and
            // otherwise 0.
            return eventWrapper?.numSeats ?: data?.people ?: selectedSlot?.numSeats ?: 0
        }

    /**
     * For an event package or a slot, the price is multiplied by the seat count, with no count
     * treated as 1. For example, 25f with 4 seats gives 100f.
     */
    val cost: Float
        get() = eventWrapper?.run { eventPackage.price.toFloat() * numSeats }
                ?: data?.price?.toFloat() ?: selectedSlot?.run { price * (numSeats ?: 1) }
                ?: 0f

    val images: List<String>
        get() = eventWrapper?.event?.images ?: data?.images ?: selectedSlot?.images?.toList()
        ?: emptyList()

    val perPerson: Float
        get() = eventWrapper?.eventPackage?.price?.toFloat() ?: data?.perPerson?.toFloat()
                ?: selectedSlot?.price ?: 0f

    val configId: String
        get() = eventWrapper?.eventSlot?.config?.token ?: selectedSlot?.configId ?: ""

    val headerName: String
        get() = eventWrapper?.eventSlot?.config?.type ?: data?.name
        ?: "${selectedSlot?.type}, ${selectedSlot?.displayTime}"

    /**
     * Data takes priority. Its description and the menu lines, each prefixed with the bullet
     * string, are joined by blank lines, and a null description is dropped. For example, "A" with
     * a menu of x and y gives "A", a blank line, then one bullet line for each item. Without data
     * the event's description is used, and with neither the result is empty.
     */
    fun description(res: Resources): String {
        data?.run {
            return listOf(
                    description,
                    menu.map { "${res.getString(R.string.bullet)} $it" }.joinToString("\n")
            ).filterNotNull()
                    .joinToString("\n\n")
        }
        eventWrapper?.run {
            return event.description
        }
        return ""
    }
}

/**
 * Returns null when there is neither an event wrapper nor a selected slot. Each count string
 * passes people both as the plural quantity and as a format argument.
 */
fun DineAtHomePres.headerInfo(resources: Resources): HeaderInfo? {
    val slot = selectedSlot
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
        // This branch needs the slot to have a start time, because !! throws when it is null.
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
