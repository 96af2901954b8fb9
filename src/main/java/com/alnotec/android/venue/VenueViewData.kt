/*
 * Bundles the inputs a venue screen binds from into one data class: venue, party size and day are
 * required, and every other field is optional or defaulted.
 */
package com.alnotec.android.venue

import com.alnotec.android.data.local.config.Config
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.events.Event
import com.alnotec.android.events.VenueEventWrapper
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.ReservationDatesModel
import com.alnotec.android.models.ResultDetailModel
import com.alnotec.android.models.find.Slot
import com.alnotec.android.models.find.Venue
import org.joda.time.LocalDate

/**
 * The var fields can be changed in place, while the val fields change only through copy(); equals
 * and hashCode cover all sixteen constructor fields, so changing a var field also changes
 * equality.
 */
data class VenueViewData constructor(
    var venue: Venue,
    var participants: Int,
    var day: LocalDate,
    var detail: DetailVenue? = null,
    var config: Config? = null,
    var resultDetailModel: ResultDetailModel? = null,
    val calendarConfig: ReservationDatesModel? = null,
    var leadTime: Int = 10,
    val selectedSlot: Slot? = null,
    val eventWrapper: VenueEventWrapper? = null,
    val showViewAll: Boolean = false,
    val existingReservation: ReservationSlot? = null,
    var events: List<Event>? = null,
    val dineAtHome: Boolean = false,
    var type: ReservationType = ReservationType.reservations,
    var backTo: BackTo = BackTo.FINDER,
)
