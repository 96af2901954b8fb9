/*
 * Converts raw reservation responses from the back end into the records that get saved to room and
 * into the presentation object for a pickup confirmation. convertReservationVenues feeds each raw
 * venue to convertReservationVenue and each raw reservation to convertReservationSlots, which uses
 * convertAddOns and convertParty for its nested lists. convertPickups works separately: it uses
 * toVenue and toDetailVenue to index the venues that reservations refer to. It then builds slots,
 * invoices, add-on quantities and pickup data, but only the first reservation's values reach the
 * result.
 */
package com.alnotec.android.data.remote.model.reservations

import android.graphics.Color
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.local.reservationslot.ReservationSlotAddOn
import com.alnotec.android.data.local.reservationslot.ReservationSlotGuest
import com.alnotec.android.data.local.reservationvenue.ReservationVenue
import com.alnotec.android.data.remote.model.convertBackgroundColor
import com.alnotec.android.data.remote.model.convertFontColor
import com.alnotec.android.data.remote.model.fullDate
import com.alnotec.android.data.remote.model.fullDateNoTz
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.localTime
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.dineathome.DineAddonPres
import com.alnotec.android.dineathome.DineAtHome
import com.alnotec.android.dineathome.DineAtHomeConfirmPres
import com.alnotec.android.dineathome.DineAtHomePres
import com.alnotec.android.dineathome.PickupOption
import com.alnotec.android.dineathome.PickupOptionGroup
import com.alnotec.android.dineathome.PickupOptionQuantity
import com.alnotec.android.dineathome.Quantities
import com.alnotec.android.dineathome.TaxesFeesAndTotal
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.VenueId
import com.alnotec.android.models.find.Slot
import com.alnotec.android.models.find.Venue
import java.math.BigDecimal

// convert raw back end object to the model that gets saved to room
fun convertReservationVenues(reservationsRaw: ReservationsRaw):
        Pair<List<ReservationVenue>, List<ReservationSlot>> {
    // A null venues map or reservations list yields an empty list instead of failing, so both
    // halves of the pair are always non-null.
    val reservationVenues: MutableList<ReservationVenue> = mutableListOf()
    reservationsRaw.venues?.forEach {
        // The map key is passed as the venue id, so the stored id comes from the key rather than
        // from the venue body.
        reservationVenues.add(convertReservationVenue(it.value, it.key))
    }

    val reservationSlots: MutableList<ReservationSlot> = mutableListOf()
    reservationsRaw.reservations?.forEach {
        reservationSlots.add(convertReservationSlots(it))
    }

    return Pair(reservationVenues, reservationSlots)
}

/**
 * Reservations must be non-empty, and each must have a venue, day, timeSlot and config. Otherwise
 * the !! checks, first() or the final venue lookup throw.
 */
fun convertPickups(raw: ReservationsRaw): DineAtHomeConfirmPres {
    val reservations = raw.reservations ?: listOf()
    // Used only as a set of referenced venue ids; if two reservations share a venue, associateBy
    // keeps the later one.
    val venueMap = reservations.associateBy({ it.venue!!.id }, { it })
    // filterKeys drops venues that no reservation points to, so only booked venues are converted.
    val venues = raw.venues
        ?.filterKeys { venueMap[it] != null }
        ?.values?.map { it.toVenue() } ?: listOf()
    val detailVenues = raw.venues
        ?.filterKeys { venueMap[it] != null }
        ?.values?.map { it.toDetailVenue() } ?: listOf()
    // Keyed by the id string that toDetailVenue writes into VenueId.resy, which is why the invoice
    // lookup below calls toString on the reservation's venue id.
    val venueDetailMap = detailVenues.associateBy({ it.id.resy }, { it })
    // Keyed by the Int resyId; the final venue lookup converts the resy string back with toInt to
    // match this key.
    val venueMapResy = venues.associateBy({ it.resyId }, { it })
    val slots = reservations.map {
        val slot = Slot()

        val date = it.day!!.localDate
        val time = it.timeSlot!!.localTime
        val dateTime = date.toLocalDateTime(time)

        slot.startTime = dateTime.toLocalString
        slot.displayTime = it.timeSlot
        // Colors arrive without a leading hash, so one is prepended, for example "FF0000" becomes
        // "#FF0000". Color.parseColor throws IllegalArgumentException on text it cannot parse.
        slot.backgroundColor = Color.parseColor("#${it.config!!.backgroundColor}")
        slot.fontColor = Color.parseColor("#${it.config.fontColor}")
        slot.type = it.config.type
        slot.numSeats = it.numSeats ?: 0
        slot
    }
    // Only the first slot is passed on as the selected slot; the remaining slots are built but not
    // used.
    val firstSlot = slots.first()
    // Missing payment amounts fall back to 0F, so a reservation without an invoice still yields
    // zero totals rather than nulls.
    val invoices = reservations.map { reservation ->
        val contentMap = reservation.content?.associateBy { it.name }
        TaxesFeesAndTotal(
            total = reservation.payment?.invoice?.total ?: 0F,
            gratuity = reservation.payment?.invoice?.service_charge?.amount?.toFloat() ?: 0F,
            subtotal = reservation.payment?.invoice?.subtotal ?: 0F,
            paymentMethodModel = reservation.payment_method?.let {
                PaymentMethodModel(
                    display = it.last_4,
                    providerName = it.card_type
                )
            },
            venue = venueDetailMap[reservation.venue!!.id!!.toString()],
            fees = reservation.payment?.invoice?.service_fee ?: 0F,
            service_fees = reservation.payment?.resyFeeAmount ?: 0F,
            raw_cancellation = reservation.cancellation,
            raw_change = reservation.change,
            cancellationPolicy = reservation.cancellationPolicy?.joinToString("\n"),
            pickupNeedToKnow = contentMap?.get("pickup_need_to_know"),
            taxes = reservation.payment?.taxAmount ?: 0F
        )
    }
    // Only the first reservation's invoice is shown, even when several reservations are present.
    val invoice = invoices.first()
    // Items are read only from the first reservation; an absent item list becomes empty.
    val invoiceItems = reservations
        .map { it.payment?.invoice?.items ?: listOf() }
        .first()

    val event = reservations
        .map { it.event }
        .firstOrNull()

    // The first reservation's token serves both as the existing reservation token and as the book
    // token, and a null token throws here.
    val viewResyToken = reservations.map { it.resyToken }.first()!!
    val dineAtHome = reservations
        .mapNotNull {
            // Only pickup reservations produce DineAtHome data; for those, serviceTypeId, config
            // type, price and numSeats are required.
            if (it.is_pickup == true) {
                // The per-seat price is price divided by numSeats, for example a price of 60 with
                // 4 seats gives 15. It then becomes a BigDecimal through its string form.
                DineAtHome(
                    it.serviceTypeId!!,
                    it.config!!.type!!,
                    false,
                    BigDecimal("${it.price!!}"),
                    null,
                    BigDecimal("${it.price / it.numSeats!!}"),
                    listOf(),
                    it.numSeats,
                    listOf(),
                    invoiceItems.map { item -> item.id },
                    listOf(),
                    listOf()
                )
            } else null
        }

    val dineAtHomeData = dineAtHome.firstOrNull()
    // A single new option group holds every add-on, so all quantities end up under one key.
    val option = PickupOptionGroup()
    // Each invoice item becomes an item id paired with its quantity. Missing included flags become
    // false and missing amounts become 0F.
    val addOns = invoiceItems.map {
        it.id to PickupOptionQuantity(
            option = PickupOption(
                item_id = it.id,
                name = it.name,
                price_included = it.is_included ?: false,
                price = it.amount ?: 0F,
                daily_limit = 100
            ),
            quantity = it.quantity
        )
    }
    // toMap keeps the last entry when item ids repeat.
    val quantitiesByItemId = addOns.toMap()
    val addOnQtyMap = mutableMapOf(option to quantitiesByItemId.toMutableMap())
    val quantities = Quantities(addOnQtyMap)
    // Resolves the venue of the first invoice; it throws if that venue was not among the filtered
    // venues.
    val associatedVenue = venueMapResy[invoice.venue!!.id!!.resy.toInt()]!!
    val venueData = DineAtHomePres(
        venue = associatedVenue,
        header = null,
        data = dineAtHomeData,
        selectedSlot = firstSlot,
        existingReservationToken = viewResyToken
    )

    return DineAtHomeConfirmPres(
        dine = DineAddonPres(
            dineAd = venueData,
            addons = listOf(),
            quantities = quantities,
        ),
        taxesFeesAndTotal = invoice,
        paymentMethod = invoice.paymentMethodModel,
        bookToken = viewResyToken,
    )
}

/**
 * Maps a raw venue to the search model. A missing name becomes an empty string, and resy_select
 * equal to 1 sets isSelect. The id must be non-null.
 */
fun ReservationsVenueRaw.toVenue(): Venue {
    return Venue(
        name = this.name ?: "",
        resyId = this.id!!,
        images = this.images?.toTypedArray() ?: arrayOf(),
        isSelect = this.resy_select == 1,
        currencyCode = this.locale.currency,
        totalRatings = this.numRatings ?: 0,
        responsiveImages = this.responsive_images,
    )
}

/**
 * Stores the Int venue id as a string in VenueId.resy, which the detail-venue map in
 * convertPickups depends on.
 */
fun ReservationsVenueRaw.toDetailVenue(): DetailVenue {
    val detail = DetailVenue()
    detail.name = this.name
    detail.id = VenueId().also { it.resy = this.id!!.toString() }
    detail.content = this.content
    detail.location = this.location
    detail.rater = arrayOf(this.rater)
    return detail
}

/**
 * Integer flags such as enableResyPay count as true only when equal to 1, so a missing config
 * gives false. A missing urlSlug or location code becomes an empty string.
 */
fun convertReservationVenue(venueRaw: ReservationsVenueRaw, id: Int): ReservationVenue {
    return ReservationVenue(
        id = id,
        address1 = venueRaw.location?.address1,
        address2 = venueRaw.location?.address2,
        crossStreet1 = venueRaw.location?.crossStreet1,
        crossStreet2 = venueRaw.location?.crossStreet2,
        enableResyPay = (venueRaw.config?.enableResyPay == 1),
        enableInvite = (venueRaw.config?.enableInvite == 1),
        hospitalityIncluded = (venueRaw.config?.hospitalityIncluded == 1),
        images = venueRaw.images,
        latitude = venueRaw.location?.latitude?.toDouble(),
        longitude = venueRaw.location?.longitude?.toDouble(),
        locality = venueRaw.location?.locality,
        menuItems = venueRaw.menuItems,
        name = venueRaw.name,
        neighborhood = venueRaw.location?.neighborhood,
        numRatings = venueRaw.numRatings,
        phoneNumber = venueRaw.contact?.phoneNumber,
        postalCode = venueRaw.location?.postalCode,
        priceRange = venueRaw.priceRangeId,
        resyRating = venueRaw.rating,
        resySelect = (venueRaw.resy_select == 1),
        raterName = venueRaw.rater?.name,
        raterScore = venueRaw.rater?.score,
        raterScale = venueRaw.rater?.scale,
        region = venueRaw.location?.region,
        surveyVersion = venueRaw.survey?.version,
        timeZone = venueRaw.location?.timeZone,
        type = venueRaw.type,
        venueSlug = venueRaw.urlSlug ?: "",
        locationId = venueRaw.location?.code ?: ""
    )
}

/**
 * The arguments are positional, so their order must match the ReservationSlot constructor exactly.
 * The last field joins day and timeSlot with a space before fullDateNoTz parses them, and a
 * missing is_pickup is stored as false.
 */
fun convertReservationSlots(reservationRaw: ReservationRaw): ReservationSlot {
    return ReservationSlot(
        reservationRaw.addOns,
        convertAddOns(reservationRaw.template?.addOns),
        reservationRaw.attendee?.token,
        reservationRaw.attendee?.type,
        convertBackgroundColor(reservationRaw.config?.backgroundColor),
        reservationRaw.badge?.image,
        reservationRaw.cancellation?.allowed,
        (reservationRaw.cancellation?.dateCreditCutOff).fullDate,
        (reservationRaw.cancellation?.fee?.dateCutOff).fullDate,
        reservationRaw.cancellation?.fee?.amount,
        reservationRaw.cancellation?.fee?.applies,
        reservationRaw.cancellation?.fee?.display?.amount,
        reservationRaw.cancellationPolicy,
        (reservationRaw.cancellation?.dateRefundCutOff).fullDate,
        reservationRaw.change?.allowed,
        (reservationRaw.change?.dateCutOff).fullDate,
        reservationRaw.day?.let { it.localDate.toLocalString },
        reservationRaw.features,
        reservationRaw.template?.features,
        convertFontColor(reservationRaw.config?.fontColor),
        reservationRaw.template?.images,
        reservationRaw.ticket?.isLive,
        reservationRaw.status?.noShow,
        reservationRaw.numSeats,
        reservationRaw.occasion,
        convertParty(reservationRaw.party),
        reservationRaw.price,
        reservationRaw.rating?.value,
        reservationRaw.rating?.expired,
        reservationRaw.payment?.resyFeeAmount,
        reservationRaw.resyToken,
        reservationRaw.secsCancel,
        reservationRaw.secsChange,
        reservationRaw.serviceCharge,
        reservationRaw.payment?.serviceChargeAmount,
        reservationRaw.serviceTypeId,
        reservationRaw.specialRequest,
        reservationRaw.payment?.taxAmount,
        reservationRaw.ticket?.id,
        reservationRaw.timeSlot,
        reservationRaw.config?.type,
        reservationRaw.template?.settings?.type,
        reservationRaw.venue?.id,
        ("${reservationRaw.day} ${reservationRaw.timeSlot}").fullDateNoTz,
        reservationRaw.event,
        reservationRaw.is_pickup ?: false
    )
}

/**
 * A null list gives an empty list; each entry keeps its amount, name, id and option in that order.
 */
fun convertAddOns(addOnsRaw: List<ReservationsTemplateAddOnsRaw>?): List<ReservationSlotAddOn> {
    val addOns: MutableList<ReservationSlotAddOn> = mutableListOf()
    addOnsRaw?.forEach {
        addOns.add(ReservationSlotAddOn(it.amount, it.name, it.id, it.option))
    }
    return addOns
}

/**
 * A null party gives an empty list. A guest's pay is enabled only when pay.isEnabled equals 1, and
 * a missing pay block leaves it false.
 */
fun convertParty(guestsRaw: List<ReservationsGuestRaw>?): List<ReservationSlotGuest> {
    val guests: MutableList<ReservationSlotGuest> = mutableListOf()
    guestsRaw?.forEach {
        guests.add(
            ReservationSlotGuest(
                contact = it.contact,
                firstName = it.firstName,
                guestOfToken = it.guestOfToken,
                label = it.label,
                lastName = it.lastName,
                payIsEnabled = (it.pay?.isEnabled == 1),
                payDisplay = it.pay?.payment?.display,
                payType = it.pay?.payment?.type,
                payGratuity = it.pay?.percentGratuity,
                receiptAmount = it.receipt?.amount,
                receiptGratuity = it.receipt?.gratuity,
                receiptRawAmount = it.receipt?.raw?.amount,
                receiptRawGratuity = it.receipt?.raw?.gratuity,
                status = it.status,
                token = it.token,
                type = it.type
            )
        )
    }
    return guests
}
