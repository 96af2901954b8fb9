/*
 * Holds one reservation as Gson decodes it from JSON, with each nested object decoded into its own
 * raw type. Every property is nullable, so a key missing from the response leaves that property
 * null instead of failing the parse, and callers must null-check each field before use.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName
import com.alnotec.android.models.DetailVenueContent

data class ReservationRaw(
    @SerializedName("add_ons")
    val addOns: List<String>?,
    val attendee: ReservationsAttendeeRaw?,
    val badge: ReservationsBadgeRaw?,
    val cancellation: ReservationsCancellationRaw?,
    @SerializedName("cancellation_policy")
    val cancellationPolicy: List<String>?,
    val change: ReservationsChangeRaw?,
    val config: ReservationsConfigRaw?,
    val day: String?,
    val features: List<String>?,
    @SerializedName("num_seats")
    val numSeats: Int?,
    val occasion: String?,
    val party: List<ReservationsGuestRaw>?,
    val payment: ReservationsPayment?,
    val payment_method: PaymentInfo? = null,
    val content: List<DetailVenueContent>? = null,
    val price: Float?,
    val reservation_id: Int?,
    val rating: ReservationsRatingRaw?,
    @SerializedName("resy_token")
    val resyToken: String?,
    @SerializedName("secs_cancel")
    val secsCancel: String?,
    @SerializedName("secs_change")
    val secsChange: String?,
    @SerializedName("service_charge")
    val serviceCharge: String?,
    @SerializedName("service_type_id")
    val serviceTypeId: Int?,
    @SerializedName("special_request")
    val specialRequest: String?,
    val status: ReservationsStatusRaw?,
    val template: ReservationsTemplateRaw?,
    val ticket: ReservationsRawTicket?,
    val is_pickup: Boolean?,
    @SerializedName("time_slot")
    val timeSlot: String?,
    val venue: ReservationsVenueIdRaw?,
    @SerializedName("when")
    val whenReservation: String?,
    val event: ReservationEvent?
)
