/*
 * Holds one reservation as a local record: timing, cancellation and change cutoffs, fees, party,
 * add-ons and venue data, with nearly every field nullable and defaulted so a slot can be built
 * from partial data. Only the constructor fields take part in the data-class equals, hashCode,
 * copy and toString. isPast, id and venue are mutable body properties set after construction.
 */
package com.alnotec.android.data.local.reservationslot

import com.alnotec.android.data.local.reservationvenue.ReservationVenue
import com.alnotec.android.data.remote.model.reservations.ReservationEvent
import org.joda.time.DateTime
import org.joda.time.LocalDateTime

/**
 * Every parameter has a default, so ReservationSlot() is valid; addOnsTemplate defaults to an
 * empty list rather than null, and isPickup defaults to false.
 */
data class ReservationSlot(
    val addOns: List<String>? = null,
    val addOnsTemplate: List<ReservationSlotAddOn> = listOf(),
    val attendeeToken: String? = null,
    val attendeeType: String? = null,
    val backgroundColor: Int? = null,
    val badge: String? = null,
    val cancellationAllowed: Boolean? = null,
    val cancellationCreditCutOff: DateTime? = null,
    val cancellationFeeCutOff: DateTime? = null,
    val cancellationFeeAmount: Float? = null,
    val cancellationFeeApplies: Boolean? = null,
    val cancellationFeeDisplay: String? = null,
    val cancellationPolicy: List<String>? = null,
    val cancellationRefundCutOff: DateTime? = null,
    val changeAllowed: Boolean? = null,
    val changeCutOff: DateTime? = null,
    val day: String? = null,
    val features: List<String>? = null,
    val featuresTemplate: List<String>? = null,
    val fontColor: Int? = null,
    val images: List<String>? = null,
    val isLive: Boolean? = null,
    val noShow: Int? = null,
    val numSeats: Int? = null,
    val occasion: String? = null,
    val party: List<ReservationSlotGuest>? = null,
    val price: Float? = null,
    val rating: Int? = null,
    val ratingExpired: Boolean? = null,
    val resyFeeAmount: Float? = null,
    val resyToken: String? = null,
    val secsCancel: String? = null,
    val secsChange: String? = null,
    val serviceCharge: String? = null,
    val serviceChargeAmount: Float? = null,
    val servicePeriod: Int? = null,
    val specialRequest: String? = null,
    val taxAmount: Float? = null,
    val ticketId: Int? = null,
    val timeSlot: String? = null,
    val type: String? = null,
    val typeTemplate: String? = null,
    val venueId: Int? = null,
    val whenReservation: DateTime? = null,
    val event: ReservationEvent? = null,
    val isPickup: Boolean = false
) {
    // Declared in the body, so equals ignores it and copy() resets it to false; set it again after
    // copying.
    var isPast = false

    // The local start time; a slot without one counts as now, as in isReservationPast.
    val dateTime: LocalDateTime
        get() = (whenReservation ?: DateTime()).toLocalDateTime()

    // Zero until assigned; two slots differing only in id compare equal.
    var id = 0

    // Null until attached, and copy() does not carry it over.
    var venue: ReservationVenue? = null

    // Shared string constants for the host and guest roles.
    companion object {
        const val TYLE_HOST = "host"
        const val TYPE_GUEST = "guest"
    }
}
