/*
 * Turns raw finder search responses into Venue models carrying availability slots, notification
 * slots and pickup (DineAtHome) offerings. convertFinderResults sends each raw venue through
 * convertFinderVenue, then drops venues whose resyId matches an excluded venue. convertFinderVenue
 * copies venue fields and builds slots with convertSlots. It places the notification slots from
 * parseNotifications after the last slot of the same service period, then builds DineAtHome
 * entries from pickup templates linked to a service type. Slot colors fall back from the slot to
 * its template to fixed defaults, and party size comes from the query in finderRaw when it is
 * present.
 */
package com.alnotec.android.data.remote.model.finder

import android.graphics.Color
import com.alnotec.android.ResyApplication
import com.alnotec.android.data.remote.model.localDateTime
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.dineathome.DineAtHome
import com.alnotec.android.models.ConfigModel
import com.alnotec.android.models.find.Notify
import com.alnotec.android.models.find.NotifyOption
import com.alnotec.android.models.find.Slot
import com.alnotec.android.models.find.Venue
import com.alnotec.android.notify.MealType
import com.alnotec.android.utils.DateFormatUtil
import java.math.BigDecimal
import java.util.Locale
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat

fun convertFinderResults(finderRaw: FinderRaw?): List<Venue> = convertFinderResults(finderRaw, emptyList())

fun convertFinderResults(finderRaw: FinderRaw?, excludeVenues: List<Venue>): List<Venue> {
    // Keyed by resyId, so duplicate exclusions collapse into one entry and each lookup is a hash
    // check. A null resyId is a valid HashMap key, so excluding a venue without an id also drops
    // every converted venue whose id is null.
    val excludedCache = HashMap<Any?, Venue>()
    for (venue in excludeVenues) {
        excludedCache.put(venue.resyId, venue)
    }
    // A null finderRaw, results or venues list yields an empty list, never null.
    val venuesRaw = finderRaw?.results?.venues
    if (venuesRaw != null) {
        val venues = ArrayList<Venue>()
        // Parse venues
        for (venueRaw in venuesRaw) {
            venues.add(convertFinderVenue(venueRaw, finderRaw));
        }
        // Prune anything being excluded
        val prunedVenues = ArrayList<Venue>()
        for (venue in venues) {
            if (!excludedCache.containsKey(venue.resyId)) {
                prunedVenues.add(venue)
            }
        }
        return prunedVenues
    } else {
        return ArrayList<Venue>()
    }
}

fun convertFinderVenue(finderVenueRaw: FinderVenueRaw, finderRaw: FinderRaw? = null): Venue {
    val venue = Venue()
    venue.favorite = finderVenueRaw.venue.favorite
    venue.timeZone = finderVenueRaw.venue.location?.time_zone
    venue.distance = finderVenueRaw.venue.travel_time?.distance ?: 0f
    venue.hospitalityIncluded = finderVenueRaw.venue.hospitality_included == 1
    // Images come only from the template named by default_template; if that template is absent the
    // venue gets an empty array.
    venue.images = finderVenueRaw.templates.get(finderVenueRaw.venue.default_template)?.images?.toTypedArray() ?: arrayOf()
    venue.latitude = finderVenueRaw.venue.location?.geo?.lat.toString()
    venue.longitude = finderVenueRaw.venue.location?.geo?.lon.toString()
    venue.locationCode = finderVenueRaw.venue.location?.code ?: ""
    venue.resyRating = finderVenueRaw.venue.rating ?: 0f
    venue.name = finderVenueRaw.venue.name
    venue.events = finderVenueRaw.venue.events ?: emptyList()
    venue.notifies = convertNotifies(finderVenueRaw, finderVenueRaw.notifies)
    venue.neighborhood = finderVenueRaw.venue.location?.neighborhood
    venue.priceRange = finderVenueRaw.venue.price_range
    venue.resyId = finderVenueRaw.venue.id.resy
    venue.notifyOptions = ArrayList(finderVenueRaw.notifyOptions)
    venue.source = finderVenueRaw.venue.source
    venue.currencySymbol = finderVenueRaw.venue.currency_symbol
    // Falls back to "USD" when the venue has no locale or the locale has no currency.
    venue.currencyCode = finderVenueRaw.venue.locale?.currency ?: "USD"
    venue.urlSlug = finderVenueRaw.venue.urlSlug
    venue.serviceTypes = finderVenueRaw.venue.service_types?.keys?.toIntArray() ?: intArrayOf()

    //Parse and merge in availability and notifications
    var slots = convertSlots(finderVenueRaw.slots, finderVenueRaw, finderRaw)
    // Notification slots are built from the venue's notify options; the filters argument is passed
    // as null.
    val notificationSlots: List<Slot> = parseNotifications(finderVenueRaw, null)
    for (slot in notificationSlots) {
        // The slot goes right after the last slot with the same service period. Example: periods
        // [2,2,3] plus a notification for 2 gives [2,2,N2,3]. Because the list is changed in
        // place, a later notification for period 2 lands after N2, and a period with no slots is
        // appended at the end.
        var index = slots.indexOfLast { it -> it.servicePeriod == slot.servicePeriod }
        if (index != -1) {
            slots.add(index + 1, slot)
        } else {
            slots.add(slot)
        }
    }

    venue.slots = slots

    venue.raterScores = finderVenueRaw.venue.rater ?: emptyList()
    // Only the exact strings "1", "TRUE" and "true" enable pickups; null or any other value means
    // false.
    venue.supportsPickups = when (finderVenueRaw.venue.supports_pickups) {
        "1", "TRUE", "true" -> true
        else -> false
    }

    venue.timeZone = finderVenueRaw.venue.location?.time_zone
    venue.top = finderVenueRaw.venue.top
    venue.type = finderVenueRaw.venue.type
    venue.totalRatings = finderVenueRaw.venue.total_ratings
    // Any non-zero resy_select marks the venue as Select.
    venue.isSelect = finderVenueRaw.venue.resy_select != 0
    venue.responsiveImages = finderVenueRaw.venue.responsive_images

    // A template counts as a pickup only when its reservation type is non-empty and is_pickup is
    // non-zero.
    var enabledPickups = finderVenueRaw.templates.values.filter {
        !it.reservation_config.type.isNullOrEmpty() && it.is_pickup != 0
    }

    // Template id -> (service type id, pickup service type)
    var templatesMap = HashMap<Int, Pair<Int, PickupServiceTypeRaw>>()
    // Inverts service type -> template ids into template id -> service type. If a template id is
    // listed under several service types, the one iterated last wins.
    for(type in finderVenueRaw.pickups.service_types) {
        for (id in type.value.template_ids) {
            templatesMap[id] =Pair(type.key,type.value)
        }
    }

    var venueContentMap = finderVenueRaw.venue.content?.associateBy { it -> it.name } ?: mapOf()
    venue.content = venueContentMap

    val dineAtHomes = ArrayList<DineAtHome>()

    for (template in enabledPickups) {
        // Pickup templates that no service type references are skipped.
        val serviceType = templatesMap.get(template.id) ?: continue
        val price = template.deposit_fee ?: BigDecimal(0)
        // The total is the deposit fee times the party size, or times 1 when the query has none;
        // e.g. 12.50 with 4 seats gives 50.00. Content and menu are looked up by a lowercase tag
        // such as "en-us". The menu falls back to "en-us" and then to an empty list, while the
        // description has no fallback and may be null.
        dineAtHomes.add(
            DineAtHome(
                serviceType.first,
                template.reservation_config.type,
                template.highlight,
                price.multiply(BigDecimal(finderRaw?.query?.party_size?.toDouble() ?: 1.0)),
                template.content.get((Locale.getDefault().language + "-" + Locale.getDefault().country).lowercase(Locale.getDefault()))?.get("pickup_description")?.get("body"),
                price,
                template.images ?: listOf(),
                finderRaw?.query?.party_size ?: ResyApplication.DEFAULT_SEATS,
                template.menu.get((Locale.getDefault().language + "-" + Locale.getDefault().country).lowercase(Locale.getDefault())) ?: template.menu.get("en-us") ?: listOf(),
                template.item_ids,
                template.menu_ids,
                finderVenueRaw.pickups.slots.filter {
                    // Keeps only pickup slots whose shift service type and config type both match
                    // this template.
                    serviceType.first == it.shift.service.type.id && it.config.type == template.reservation_config.type
                }.map{
                    val slot =  Slot()
                    val time: LocalTime = it.date.start.localDateTime.toLocalTime()
                    slot.displayTime = time.toLocalString
                    slot.startTime = it.date.start
                    slot.configId = it.config.token
                    // A slot is exclusive only when the exclusive id is exactly 1.
                    slot.exclusive = it.exclusive.id != null && it.exclusive.id == 1
                    slot.templateId = it.template.id
                    slot.venueId = venue.resyId
                    slot.numSeats = finderRaw?.query?.party_size ?: 0
                    slot.servicePeriod = it.shift.service.type.id
                    slot.type = template.reservation_config.type
                    slot.price = price.toFloat()
                    // With no display config, the slot gets a black background and white text.
                    slot.backgroundColor = Color.parseColor("#" + (it.display_config?.color?.background ?: "000000"))
                    slot.fontColor = Color.parseColor("#" + (it.display_config?.color?.font ?: "ffffff"))
                    val date: LocalDate = it.date.startDate.toLocalDate()
                    slot.day = date.toLocalString
                    slot
                }
            )
        )
    }

    // Boolean keys sort false before true, so the order is other types, breakfast, brunch, lunch,
    // dinner. The sort is stable, so entries of equal rank keep their template order.
    venue.dineAtHomes = dineAtHomes.sortedWith(compareBy<DineAtHome>(
        { it.serviceType == MealType.DINNER.id },
        { it.serviceType == MealType.LUNCH.id },
        { it.serviceType == MealType.BRUNCH.id },
        { it.serviceType == MealType.BREAKFAST.id }
    ))
    return venue
}

/**
 * Builds NotifyOptions from the venue's notify_options. Only the first 19 characters of each
 * datetime are parsed, dropping any fractional seconds or offset. A string shorter than 19
 * characters throws. The step defaults to 30 minutes.
 */
val FinderVenueRaw.notifyOptions: List<NotifyOption>
    get() {
        val options = ArrayList<NotifyOption>()
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
        val notifyOptions = venue.notify_options
        for (notifyOption in notifyOptions) {
            options.add(NotifyOption(notifyOption.service_type_id,
                    formatter.parseLocalDateTime(notifyOption.min_request_datetime.substring(0, 19)),
                    formatter.parseLocalDateTime(notifyOption.max_request_datetime.substring(0, 19)),
                    notifyOption.step_minutes ?: 30))
        }
        return options
    }

/**
 * Creates one Notify per raw entry and labels each with the enclosing venue's name.
 */
fun convertNotifies(venue: FinderVenueRaw, notifiesRaw: List<FinderNotifiesRaw>): ArrayList<Notify> {
    val notifies = ArrayList<Notify>()
    for (notifyRaw in notifiesRaw) {
        notifies.add(Notify(
                notifyRaw.venue_id,
                venue.venue.name,
                notifyRaw.day,
                notifyRaw.num_seats,
                notifyRaw.service_type_id,
                notifyRaw.time_preferred_start,
                notifyRaw.time_preferred_end))
    }
    return notifies
}

/**
 * Builds one Slot per raw slot, resolving colors, badge, price and menus from the slot first and
 * from its template, looked up by template id, second.
 */
fun convertSlots(slotsRaw: List<FinderSlotRaw>, venue: FinderVenueRaw, finderRaw: FinderRaw?): ArrayList<Slot> {
    val slots = ArrayList<Slot>()
    for (slotRaw in slotsRaw) {
        val slot = Slot()
        slot.exclusive = slotRaw.exclusive?.id == 1
        // A parse failure is swallowed and leaves the color at 0. A missing value becomes "#null",
        // which parseColor rejects.
        try {
            slot.backgroundColor = Color.parseColor("#" + slotRaw.display_config?.color?.background)
        } catch (e: java.lang.Exception) {
        }
        try {
            slot.fontColor = Color.parseColor("#" + slotRaw.display_config?.color?.font)
        } catch (e: java.lang.Exception) {
        }

        val templateId = slotRaw.template.id
        val template = venue.templates.get(templateId)

        // A value of 0 is treated as unset, so a parsed fully transparent "#00000000" also falls
        // back. The order is the template color, then the fixed blue.
        if (slot.backgroundColor == 0) {
            try {
                slot.backgroundColor = Color.parseColor("#" + template?.display_config?.color?.background)
            } catch (e: java.lang.Exception) {
                slot.backgroundColor = Color.parseColor("#4076dd")
            }
        }

        if (slot.fontColor == 0) {
            try {
                slot.fontColor = Color.parseColor("#" + template?.display_config?.color?.font)
            } catch (e: java.lang.Exception) {
                slot.fontColor = Color.parseColor("#ffffff")
            }
        }

        // The slot's own badge URL takes priority; the template's badge is used only when the slot
        // has none.
        slot.badge = slotRaw.reservation_config?.badge?.url
        if (slot.badge == null) {
            slot.badge = template?.reservation_config?.badge?.url
        }

        slot.configId = slotRaw.config.id.toString()
        // A non-empty token replaces the numeric config id as the slot's configId.
        if (slotRaw.config.token != null && slotRaw.config.token != "") {
            slot.configId = slotRaw.config.token
        }

        slot.day = DateFormatUtil.getDay(slotRaw.date.start)
        slot.displayTime = DateFormatUtil.getSlotDisplayTime(slotRaw.date.start)
        slot.startTime = slotRaw.date.start
        // Without a query party size the slot records 0 seats.
        slot.numSeats = finderRaw?.query?.party_size ?: 0
        slot.servicePeriod = slotRaw.shift.service.type.id
        // Uses the application singleton, so ResyApplication must already be initialised when this
        // runs.
        slot.servicePeriodName = ResyApplication.getInstance().getServiceTypeLabel(slot.servicePeriod)
        slot.type = slotRaw.config.type
        slot.venueId = venue.venue.id.resy
        slot.menuIds = template?.menu_ids ?: emptyList()
        slot.templateId = template?.id ?: 0
        slot.price = template?.deposit_fee?.toFloat() ?: 0f
        slots.add(slot)
    }
    return slots
}

/**
 * Produces one notification slot per notify option, or an empty list when venueRaw is null.
 */
private fun parseNotifications(venueRaw: FinderVenueRaw?, filters: Array<ConfigModel.ConfigServiceTypesModel>?): ArrayList<Slot> {
    val notificationSlots = ArrayList<Slot>()
    if (venueRaw == null) {
        return notificationSlots
    }
    // Create slots for notifications
    val notifyOptions = venueRaw.notifyOptions.sortedBy { MealType.from(it.serviceTypeId).ordinal }
    if (notifyOptions.isNotEmpty()) {
        for (notificationOption in notifyOptions) {
            val slot = Slot()
            slot.venueId = venueRaw.venue.id.resy
            slot.isNotification = true
            slot.servicePeriod = notificationOption.serviceTypeId
            val date: LocalDate = notificationOption.min.toLocalDate()
            slot.day = date.toLocalString

            slot.servicePeriodName = ResyApplication.getInstance().getServiceTypeLabel(notificationOption.serviceTypeId)

            // If several notifies share this service period, the last one wins. It replaces the
            // day derived from the option's minimum date and marks the slot as set.
            for (n in venueRaw.notifies) {
                if (n.service_type_id == slot.servicePeriod) {
                    slot.notificationTimeStart = n.time_preferred_start
                    slot.notificationTimeEnd = n.time_preferred_end
                    slot.day = n.day
                    slot.numSeats = n.num_seats
                    slot.isSet = true
                }
            }
            notificationSlots.add(slot)
        }
    }
    return notificationSlots
}
