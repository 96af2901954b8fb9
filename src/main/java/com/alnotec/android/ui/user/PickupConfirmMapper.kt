/*
 * Builds a confirmation presentation for an existing pickup reservation from the zipped venue,
 * event, reservations response and venue-event wrapper. It reads the first reservation in the
 * response and picks the event package whose name equals `packageName`. Invoice items become
 * quantities in a single option group, and totals fall back to 0 when invoice fields are absent.
 * Several `!!` assertions make this throw inside the Rx chain, so the error reaches the
 * subscriber's error consumer. That happens for an empty reservations list, a missing payment
 * method, no matching package, a package without slots, or a null seat count or token.
 */
package com.alnotec.android.ui.user

import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.remote.model.reservations.ReservationRaw
import com.alnotec.android.data.remote.model.reservations.ReservationsRaw
import com.alnotec.android.dineathome.AddOn
import com.alnotec.android.dineathome.DineAddonPres
import com.alnotec.android.dineathome.DineAtHomeConfirmPres
import com.alnotec.android.dineathome.DineAtHomePres
import com.alnotec.android.dineathome.PickupOption
import com.alnotec.android.dineathome.PickupOptionGroup
import com.alnotec.android.dineathome.PickupOptionQuantity
import com.alnotec.android.dineathome.Quantities
import com.alnotec.android.dineathome.TaxesFeesAndTotal
import com.alnotec.android.events.Event
import com.alnotec.android.events.EventPackage
import com.alnotec.android.events.EventSlotPackageWrapper
import com.alnotec.android.events.VenueEventWrapper
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.DetailVenueContent
import com.alnotec.android.models.PaymentMethodModel

import io.reactivex.functions.Function

internal class PickupConfirmMapper(private val packageName: String?, private val reservationSlot: ReservationSlot) :
    Function<Pair<Pair<Pair<DetailVenue, Event>, ReservationsRaw>, VenueEventWrapper>, DineAtHomeConfirmPres> {
    override fun apply(zip: Pair<Pair<Pair<DetailVenue, Event>, ReservationsRaw>, VenueEventWrapper>): DineAtHomeConfirmPres {
        // This top-level payment model carries only the card's last four digits, and it requires
        // the first reservation to have a payment method.
        val paymentMethodFirst = zip.first.second.reservations!!.first().payment_method!!
        val paymentMethod: PaymentMethodModel = PaymentMethodModel(paymentMethodFirst.last_4)

        // Content is keyed by name; with duplicate names `associateBy` keeps the last one. The map
        // is read later only for `pickup_need_to_know`.
        val contentMap: Map<String?, DetailVenueContent>? = zip.first.first.first.content?.associateBy { it.name }
        val reservation: ReservationRaw = zip.first.second.reservations!!.first()!!
        val venueFirst: DetailVenue = zip.first.first.first
        val event: Event = zip.first.first.second
        // A null `packageName` matches only a package whose name is also null; no match throws.
        val seat: EventPackage = event.packages.firstOrNull { it.name == packageName }!!
        // No add-on groups are ever built here, so the presentation always shows none.
        val addonGroups: List<AddOn> = emptyList()
        val quantities: Quantities =
            if (reservation.payment?.invoice != null && reservation.payment.invoice.items != null) {
                val pickupOptionGroup = PickupOptionGroup()
                // Each invoice item becomes an option keyed by item id, with a fixed option
                // quantity of 100 and the item's own quantity as the chosen count. A missing
                // amount becomes 0 and a missing `is_included` becomes false.
                val listsGroups: List<Pair<Int, PickupOptionQuantity>> = reservation.payment.invoice.items.map {
                    it.id to PickupOptionQuantity(
                        PickupOption(
                            name = it.name,
                            quantity = 100,
                            item_id = it.id,
                            price = it.amount ?: 0f,
                            price_included = it.is_included ?: false
                        ), it.quantity
                    )
                }
                // `toMap` keeps the last pair for a repeated id, so two items with id 7 leave only
                // the second.
                Quantities(
                    mutableMapOf(
                        pickupOptionGroup to listsGroups.toMap().toMutableMap()
                    )
                )
            } else Quantities()
        // The booking wrapper always uses the first slot of the matched package.
        val eventSlotPackageWrapper = EventSlotPackageWrapper(
            event,
            reservationSlot.numSeats!!,
            seat,
            seat.slots.first(),
            reservationSlot.resyToken
        )

        // The venue and the existing booking token come from the `VenueEventWrapper`, not from the
        // zipped `DetailVenue`.
        val dineAtHomePres =
            DineAtHomePres(zip.second.venue, header = null, data = null, eventWrapper = eventSlotPackageWrapper, existingReservationToken = zip.second.bookToken)
        val dineAddonPres = DineAddonPres(
            dineAtHomePres,
            addonGroups,
            quantities
        )
        // The gratuity is the invoice service-charge amount converted to `Float`, and cancellation
        // policy lines are joined with newlines, or left null when absent.
        val taxesFeesTotal = TaxesFeesAndTotal(
            total = reservation.payment?.invoice?.total ?: 0f,
            subtotal = reservation.payment?.invoice?.subtotal ?: 0f,
            taxes = reservation.payment?.taxAmount ?: 0f,
            service_fees = reservation.payment?.invoice?.service_fee ?: 0f,
            gratuity = (reservation.payment?.invoice?.service_charge?.amount?.toFloat() ?: 0f),
            raw_cancellation = reservation.cancellation,
            raw_change = reservation.change,
            cancellationPolicy = reservation.cancellationPolicy?.joinToString("\n"),
            paymentMethodModel = reservation.payment_method?.let {
                // Unlike the top-level model, this one also carries the card type, and it is null
                // when the reservation has no payment method.
                PaymentMethodModel(
                    it.last_4,
                    providerName = it.card_type
                )
            },
            pickupNeedToKnow = contentMap?.get("pickup_need_to_know"),
            venue = venueFirst
        )

        // `resyToken!!` requires the slot to carry a token.
        return DineAtHomeConfirmPres(
            dine = dineAddonPres,
            taxesFeesAndTotal = taxesFeesTotal,
            paymentMethod = paymentMethod,
            bookToken = reservationSlot.resyToken!!
        )
    }
}
