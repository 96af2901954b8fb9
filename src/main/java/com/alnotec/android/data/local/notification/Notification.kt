/*
 * Room stores one availability alert per row in this entity: venue, party size, day, service
 * period and a preferred time window. The companion turns three different sources (a stored row, a
 * search result, a raw user alert plus venue info) into the same Notify model. The `notify`
 * extension uses the first of these converters. `event` and `isMultiple` live only in memory and
 * are never saved.
 */
package com.alnotec.android.data.local.notification

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.data.remote.model.reservations.ReservationEvent
import com.alnotec.android.models.NotificationsResults
import com.alnotec.android.models.find.Notify
import com.alnotec.android.models.find.Venue
import com.alnotec.android.models.find.raw.UserNotifyRaw
import com.alnotec.android.models.find.raw.VenueInfoRaw
import org.joda.time.LocalDate
import org.joda.time.LocalTime

/**
 * Room can only persist the LocalDate, LocalTime and Venue fields if type converters for them are
 * registered with the database.
 */
@Entity(tableName = "notifications")
data class Notification(
    val day: LocalDate,
    val venueId: Int,
    val partySize: Int,
    val servicePeriod: Int,
    val timePreferredEnd: LocalTime,
    val timePreferredStart: LocalTime,
    val venue: Venue,
    @Ignore val event: ReservationEvent? = null
) {

    /**
     * The value 0 lets Room generate the key on insert. Because it is declared outside the
     * constructor, data-class equals, hashCode and copy ignore it.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    @Ignore
    var isMultiple: Boolean = false

    companion object {
        /**
         * The Notify id is taken from the venue's resyId, not from the venueId column. Dates and
         * times are formatted with toLocalString.
         */
        fun toNotify(notification: Notification): Notify {
            return Notify(
                notification.venue.resyId,
                notification.venue.name,
                notification.day.toLocalString,
                notification.partySize,
                notification.servicePeriod,
                notification.timePreferredStart.toLocalString,
                notification.timePreferredEnd.toLocalString
            )
        }

        fun toNotify(notification: NotificationsResults): Notify {
            // This takes the first result whose venue id, as an Int, equals the spec's venue id.
            // If nothing matches, the name falls back to an empty string.
            val result = notification.results.firstOrNull { it.venue.id.resy.toInt() == notification.specs.venueID.toInt() }
            return Notify(
                notification.specs.venueID.toInt(),
                result?.venue?.name.orEmpty(),
                notification.specs.day,
                notification.specs.partySize.toInt(),
                notification.specs.serviceTypeID.toInt(),
                notification.specs.startTime,
                notification.specs.endTime
            )
        }

        /**
         * Only the name comes from the venue. Every other field comes from the raw alert, with
         * numSeats converted to Int.
         */
        fun toNotify(venue: VenueInfoRaw, notification: UserNotifyRaw): Notify {
            return Notify(
                notification.venueId,
                venue.name.orEmpty(),
                notification.day,
                notification.numSeats.toInt(),
                notification.serviceTypeId,
                notification.timePreferredStart,
                notification.timePreferredEnd
            )
        }
    }

}

val Notification.notify: Notify get() = Notification.toNotify(this)
