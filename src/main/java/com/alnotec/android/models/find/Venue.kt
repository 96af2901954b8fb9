/*
 * Holds one venue's listing data as a mutable data class and answers lookups over its notify
 * options, notifies and slots, plus currency formatting and parsed coordinates. The LocalDate
 * overload of findNotifies turns the date into a string and passes it to the string overload, so
 * both match on service type and day. The coordinate properties parse the latitude and longitude
 * strings once, on first read.
 */
package com.alnotec.android.models.find

import com.alnotec.android.data.remote.model.finder.Rating
import com.alnotec.android.data.remote.model.finder.VenueSource
import com.alnotec.android.dineathome.DineAtHome
import com.alnotec.android.events.Event
import com.alnotec.android.events.ResponsiveImages
import com.alnotec.android.models.DetailVenueContent
import com.alnotec.android.data.remote.model.toLocalString
import java.text.NumberFormat
import java.util.Currency
import org.joda.time.LocalDate

/**
 * The generated equals and hashCode compare images and serviceTypes by array reference, not by
 * content.
 */
data class Venue(
    var address1: String? = null,
    var address2: String? = null,
    var distance: Float = 0f,
    var dividerText: String? = null,
    var favorite: Boolean? = false,
    var enableResyPay: Boolean = false,
    var enableInvite: Boolean = false,
    var hospitalityIncluded: Boolean = false,
    var allowBypassPaymentMethod: Boolean = false,
    var allowMultipleReservations: Boolean = false,
    var extra: String? = null,
    var images: Array<String> = emptyArray(),
    var isDivider: Boolean = false,
    var isSelect: Boolean = false,
    var latitude: String? = null,
    var longitude: String? = null,
    var locationCode: String = "",
    var locality: String? = null,
    var matchedNotify: Boolean = false,
    var notifies: ArrayList<Notify>? = null,
    var notifyOptions: ArrayList<NotifyOption>? = null,
    var raters: Int = 0,
    var name: String = "",
    var neighborhood: String? = null,
    var postalCode: String? = null,
    var supportsPickups: Boolean = false,
    @Deprecated("use locale")
    var currencySymbol: String = "",
    var currencyCode: String = "",
    var priceRange: Int = 0,
    var resyRating: Float = 0F,
    var raterName: String? = null,
    var raterScore: Float = 0F,
    var raterScale: Int = 0,
    var totalRatings: Int = 0,
    var raterScores: List<Rating> = emptyList(),
    var region: String? = null,
    var resyId: Int = 0,
    var urlSlug: String = "",
    var serviceTypes: IntArray = IntArray(0),
    var slots: ArrayList<Slot> = ArrayList(),
    var source: VenueSource? = null,
    var events: List<Event> = emptyList(),
    var timeZone: String? = null,
    var top: Boolean = false,
    var type: String? = null,
    var responsiveImages: ResponsiveImages? = null,
    var content: Map<String, DetailVenueContent> = emptyMap(),
    var dineAtHomes: List<DineAtHome> = emptyList(),
) {

    // Returns the first option whose serviceTypeId matches, or null when notifyOptions is null or
    // nothing matches.
    fun findOption(serviceTypeId: Int): NotifyOption? {
        notifyOptions?.let {
            for (option: NotifyOption in it) {
                if (option.serviceTypeId == serviceTypeId) {
                    return option
                }
            }
        }

        return null
    }

    fun findNotifies(servicePeriod: Int, day: String): List<Notify> {
        // A null notifies list yields an empty list, and day is compared as a plain string, so its
        // format must match the stored one.
        return (notifies?.filter { it.serviceTypeId == servicePeriod && it.day == day }) ?: emptyList()
    }

    fun findNotifies(servicePeriod: Int, day: LocalDate): List<Notify> {
        return findNotifies(servicePeriod, day.toLocalString)
    }

    // Index of the first slot with the same display time
    fun findSlotIndex(slot: Slot): Int {
        var index = 0
        for (currentSlot in slots) {
            if (currentSlot.day == slot.day) {
                currentSlot.servicePeriod
                slot.servicePeriod
            }
            // Matching uses displayTime alone, so if two days both have a 7:00 slot, the earlier
            // one in the list is returned.
            if (currentSlot.displayTime == slot.displayTime) {
                return index
            }
            index++
        }
        // Also the result when slots is empty.
        return -1
    }
    // Builds a new default-locale formatter on each call and only swaps its currency;
    // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217.
    fun formatCurrency(amount: Number): String = NumberFormat.getCurrencyInstance().apply {
         currency = Currency.getInstance(currencyCode)
    }.format(amount)

    // The lazy value is cached on first read, so later changes to latitude are not seen; a null or
    // unparseable string gives 0.0.
    @delegate:Transient
    val lat: Double by lazy { latitude?.toDoubleOrNull() ?: 0.0 }
    @delegate:Transient
    val lng: Double by lazy { longitude?.toDoubleOrNull() ?: 0.0 }
}
