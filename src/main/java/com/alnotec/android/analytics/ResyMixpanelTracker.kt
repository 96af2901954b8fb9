/*
 * Wraps one Mixpanel client in a lazily created singleton and turns app actions into named
 * Mixpanel events whose properties are string values in a JSONObject. Callers get the tracker
 * through getInstance, which also fixes a language tag once. Most track methods start with that
 * tag, add their arguments through addProperty, and hand the object to track. Profile data goes in
 * as super properties through addSuperProperty, so the client attaches it to later events, and it
 * is also written to the people profile after identify. Null values leave keys out rather than
 * failing, and flush and clear pass straight through to the client.
 */
package com.alnotec.android.analytics

import android.content.Context
import android.util.Log
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.alnotec.android.BuildConfig
import com.alnotec.android.data.remote.model.convertToString
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.dineathome.DineAtHomeAddonsViewModel
import com.alnotec.android.dineathome.DineAtHomeConfirmPres
import com.alnotec.android.dineathome.DineAtHomePres
import com.alnotec.android.events.BookEventPackageWrapper
import com.alnotec.android.events.Event
import com.alnotec.android.events.VenueEventPackageWrapper
import com.alnotec.android.models.ProfileModel
import com.alnotec.android.models.find.Notify
import com.alnotec.android.models.find.Venue
import com.alnotec.android.notify.NotifyData
import com.alnotec.android.ui.venuedetail.DetailedVenueEvents
import com.alnotec.android.venue.BookVenueWrapper
import java.util.Locale
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton that sends the app's analytics events and user properties to Mixpanel.
 */
class ResyMixpanelTracker private constructor(context: Context) {

    /**
     * Set once in init from the token picked for the build and kept for the life of the singleton.
     * Every method here sends through it.
     */
    private val mMixpanel: MixpanelAPI

    init {
        // The production token is used only when BuildConfig.ENV reports production. Any other
        // environment sends to the dev project, so test builds do not mix their events into
        // production data.
        val token = if (BuildConfig.ENV.isProduction) PROJECT_TOKEN_PROD else PROJECT_TOKEN_DEV
        mMixpanel = MixpanelAPI.getInstance(context, token)
        // Registered at construction, so the platform rides on every event sent afterward.
        // sLanguage is still null at this point, because getInstance assigns it only after the
        // constructor returns, and init does not read it.
        addSuperProperty(SUPERPROPERTY_PLATFORM, PLATFORM)
    }

    /**
     * Registers each profile field as its own super property so every later event carries it, then
     * identifies the user and updates the people profile. A null field makes addProperty leave its
     * key out, so nothing new is registered for that key. The creation date and the id are turned
     * into strings first.
     */
    fun setUserProperties(profile: ProfileModel) {
        addSuperProperty(SUPERPROPERTY_FIRST_NAME, profile.firstName)
        addSuperProperty(SUPERPROPERTY_LAST_NAME, profile.lastName)
        addSuperProperty(SUPERPROPERTY_EMAIL, profile.email)
        addSuperProperty(SUPERPROPERTY_MOBILE_NUMBER, profile.mobile)
        addSuperProperty(SUPERPROPERTY_DATE_CREATED, profile.dateCreated.toString())
        addSuperProperty(SUPERPROPERTY_USER_ID, profile.id.toString())
        addSuperProperty(SUPERPROPERTY_BIRTHDAY, profile.birthdate)
        addSuperProperty(SUPERPROPERTY_DESCRIPTION, profile.bio)
        addSuperProperty(SUPERPROPERTY_AVATAR, profile.imageURL)
        // The same id string drives both the event identity and the people identity. identify runs
        // before people.set so that the profile update below is tied to this id.
        val userId = profile.id.toString()
        mMixpanel.identify(userId)
        mMixpanel.people.identify(userId)
        val people = JSONObject()
        // Keys that begin with a dollar sign are Mixpanel's reserved profile properties. The
        // backslash escapes the sign so Kotlin does not read it as a string template.
        addProperty(people, "\$first_name", profile.firstName)
        addProperty(people, "\$last_name", profile.lastName)
        addProperty(people, "\$email", profile.email)
        addProperty(people, "\$phone", profile.mobile)
        addProperty(people, "\$created", profile.dateCreated.toString())
        mMixpanel.people.set(people)
    }

    /**
     * Picks the added or removed event from the flag. A null venue still sends the event, just
     * without the venue property.
     */
    fun trackFavorite(favorited: Boolean, venue: Venue?) {
        val properties = JSONObject()
        venue?.let {
            addProperty(properties, PROPERTY_VENUE, it.name)
        }
        mMixpanel.track(
                if (favorited) EVENT_ADDED_FAVORITE else EVENT_REMOVED_FAVORITE, properties)
    }

    fun trackTappedViewFavorites() {
        mMixpanel.track(EVENT_TAPPED_VIEW_FAVORITES)
    }

    fun trackTappedMyHitList() {
        mMixpanel.track(EVENT_TAPPED_MY_HIT_LIST)
    }

    fun trackViewFavorites() {
        mMixpanel.track(EVENT_VIEW_FAVORITES)
    }

    /**
     * Every argument, and the language tag, is optional, and only the non-null ones become
     * properties. For example, a link that carries only a city sends the language and Target City.
     */
    fun trackOpenedDeepLink(origin: String?, targetCity: String?, targetDate: String?,
                            targetVenue: String?, targetPartySize: String?) {
        val properties = JSONObject()
        // The language tag is null until getInstance has set it. In that case the let skips the
        // property, and the same pattern repeats in most methods below.
        sLanguage?.let {addProperty(properties, PROPERTY_LANGUAGE, it) }
        origin?.let{ addProperty(properties, PROPERTY_ORIGIN, it)}
        targetCity?.let{ addProperty(properties, PROPERTY_TARGET_CITY, it)}
        targetDate?.let{addProperty(properties, PROPERTY_TARGET_DATE, it) }
        targetVenue?.let{addProperty(properties, PROPERTY_TARGET_VENUE, it) }
        targetPartySize?.let{addProperty(properties, PROPERTY_TARGET_PARTY_SIZE, it) }
        mMixpanel.track(EVENT_OPENED_DEEP_LINK, properties)
    }

    /**
     * Callers can pass the public VALUE_ constants, such as VALUE_FACEBOOK or VALUE_EMAIL, as the
     * method. A null method drops the key.
     */
    fun trackSignedUp(method: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_METHOD, method)
        mMixpanel.track(EVENT_SIGNED_UP, properties)
    }


    /**
     * The method property is fixed to VALUE_EMAIL. This call reports no other login method.
     */
    fun trackLoggedIn() {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_METHOD, VALUE_EMAIL)
        mMixpanel.track(EVENT_LOGGED_IN, properties)
    }

    /**
     * paymentType and context are free strings. The companion's public VALUE_CREDIT_CARD and
     * VALUE_PAYMENT_SCREEN are values callers can pass here.
     */
    fun trackAddedPaymentMethod(paymentType: String?, context: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_PAYMENT_TYPE, paymentType)
        addProperty(properties, PROPERTY_CONTEXT, context)
        mMixpanel.track(EVENT_ADDED_PAYMENT_METHOD, properties)
    }

    /**
     * Sends the shared completed-order event for a reservation. trackBookedVenue and
     * onSuccessfulOrder send the same event name, so reports on that event combine all three
     * sources. Beverage pairing and gratuity are guarded by let, but a null passed straight to
     * addProperty also drops its key, so the outcome is the same for every argument.
     */
    fun trackBookedReservation(
            venue: String?, partySize: String?, date: String?, city: String?,
            timeSlot: String?, tableType: String?, servicePeriod: String?, price: String?,
            beveragePairing: String?, gratuity: String?, badge: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_VENUE, venue)
        addProperty(properties, PROPERTY_PARTY_SIZE, partySize)
        addProperty(properties, PROPERTY_DATE, date)
        addProperty(properties, PROPERTY_CITY, city)
        addProperty(properties, PROPERTY_TIME_SLOT, timeSlot)
        addProperty(properties, PROPERTY_TABLE_TYPE, tableType)
        addProperty(properties, PROPERTY_SERVICE_PERIOD, servicePeriod)
        addProperty(properties, PROPERTY_PRICE, price)
        beveragePairing?.let{addProperty(properties, PROPERTY_BEVERAGE_PAIRING, it)}
        gratuity?.let{addProperty(properties, PROPERTY_GRATUITY, it)}
        addProperty(properties, PROPERTY_BADGE, badge)
        // Stored as the string false, which matches the string values that onSuccessfulOrder
        // writes under the same key.
        addProperty(properties, IS_PICKUP, false.toString())
        mMixpanel.track(EVENT_COMPLETED_ORDER, properties)
    }

    /**
     * Uses the same properties as trackBookedReservation except isPickup, and sends them under the
     * cancelled-reservation event.
     */
    fun trackCancelledReservation(
            venue: String?, partySize: String?, date: String?, city: String?,
            timeSlot: String?, tableType: String?, servicePeriod: String?, price: String?,
            beveragePairing: String?, gratuity: String?, badge: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_VENUE, venue)
        addProperty(properties, PROPERTY_PARTY_SIZE, partySize)
        addProperty(properties, PROPERTY_DATE, date)
        addProperty(properties, PROPERTY_CITY, city)
        addProperty(properties, PROPERTY_TIME_SLOT, timeSlot)
        addProperty(properties, PROPERTY_TABLE_TYPE, tableType)
        addProperty(properties, PROPERTY_SERVICE_PERIOD, servicePeriod)
        addProperty(properties, PROPERTY_PRICE, price)
        beveragePairing?.let{addProperty(properties, PROPERTY_BEVERAGE_PAIRING, it)}
        gratuity?.let{addProperty(properties, PROPERTY_GRATUITY, it)}
        addProperty(properties, PROPERTY_BADGE, badge)
        mMixpanel.track(EVENT_CANCELLED_RESERVATION, properties)
    }

    fun trackChangedReservation() {
        mMixpanel.track(EVENT_CHANGED_RESERVATION)
    }

    /**
     * contents is stored as a single string under Contents, with no structure imposed here.
     */
    fun trackViewedDoubleConfirmation(contents: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_CONTENTS, contents)
        mMixpanel.track(EVENT_VIEWED_DOUBLE_CONFIRMATION, properties)
    }


    /**
     * Builds the event from the venue and the notify request rather than from loose strings. Party
     * size and service period are numbers turned into strings. The date is formatted by
     * convertToString with the pattern shown, whereas trackUnsetNotify passes notify.day without
     * formatting.
     */
    fun trackSetNotify(context: String?, venue: Venue, notify: NotifyData) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_CONTEXT, context)
        addProperty(properties, PROPERTY_CITY, venue.locationCode)
        addProperty(properties, PROPERTY_VENUE, venue.name)
        addProperty(properties, PROPERTY_PARTY_SIZE, notify.num_seats.toString())
        addProperty(properties, PROPERTY_SERVICE_PERIOD, notify.mealType.id.toString())
        addProperty(properties, PROPERTY_DATE, convertToString(notify.date, "YYYY-MM-dd"))
        mMixpanel.track(EVENT_SET_NOTIFY, properties)
    }

    /**
     * Mirrors trackSetNotify for a stored Notify. The service period comes from serviceTypeId
     * instead of a meal type, and the date is notify.day, sent as it is.
     */
    fun trackUnsetNotify(context: String?, venue: Venue, notify: Notify) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_CONTEXT, context)
        addProperty(properties, PROPERTY_CITY, venue.locationCode)
        addProperty(properties, PROPERTY_VENUE, venue.name)
        addProperty(properties, PROPERTY_PARTY_SIZE, notify.numSeats.toString())
        addProperty(properties, PROPERTY_SERVICE_PERIOD, notify.serviceTypeId.toString())
        addProperty(properties, PROPERTY_DATE, notify.day)
        mMixpanel.track(EVENT_UNSET_NOTIFY, properties)
    }

    /**
     * The old and new dates are sent exactly as the caller formatted them. Nothing here checks
     * that the two differ.
     */
    fun trackSwitchedDate(context: String?, oldDate: String?, newDate: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_CONTEXT, context)
        addProperty(properties, PROPERTY_OLD_DATE, oldDate)
        addProperty(properties, PROPERTY_NEW_DATE, newDate)
        mMixpanel.track(EVENT_SWITCHED_DATE, properties)
    }

    fun trackOpenedExtendedCalendar() {
        mMixpanel.track(EVENT_OPENED_EXTENDED_CALENDAR)
    }

    fun trackSwitchedPartySize(context: String?, oldPartySize: String?, newPartySize: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_CONTEXT, context)
        addProperty(properties, PROPERTY_OLD_PARTY_SIZE, oldPartySize)
        addProperty(properties, PROPERTY_NEW_PARTY_SIZE, newPartySize)
        mMixpanel.track(EVENT_SWITCHED_PARTY_SIZE, properties)
    }

    /**
     * Records both cities plus how the switch happened. Callers can pass values such as
     * VALUE_SCROLL or VALUE_CITY_CHOOSER as method or context.
     */
    fun trackSwitchedCity(context: String?, oldCity: String?, newCity: String?,
                          method: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_CONTEXT, context)
        addProperty(properties, PROPERTY_OLD_CITY, oldCity)
        addProperty(properties, PROPERTY_NEW_CITY, newCity)
        addProperty(properties, PROPERTY_METHOD, method)
        mMixpanel.track(EVENT_SWITCHED_CITY, properties)
    }

    /**
     * Sends the Filtered List event with the caller's criteria string.
     */
    fun trackFilteredVenueList(criteria: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_CRITERIA, criteria)
        mMixpanel.track(EVENT_FITLERED_LIST, properties)
    }

    fun trackSearchedList(searchTerm: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_SEARCH_TERM, searchTerm)
        mMixpanel.track(EVENT_SEARCHED_LIST, properties)
    }

    /**
     * Viewing a venue takes four string properties. Each one is dropped when it is null.
     */
    fun trackViewedVenueDetails(venue: String?, partySize: String?, date: String?,
                                city: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_VENUE, venue)
        addProperty(properties, PROPERTY_PARTY_SIZE, partySize)
        addProperty(properties, PROPERTY_DATE, date)
        addProperty(properties, PROPERTY_CITY, city)
        mMixpanel.track(EVENT_VIEWED_VENUE_DETAILS, properties)
    }

    /**
     * Carries the same nine properties as trackViewedUpcomingReservationDetails. Only the event
     * name differs.
     */
    fun trackViewedReservationDetails(
            venue: String?, partySize: String?, date: String?, city: String?,
            timeSlot: String?, tableType: String?, servicePeriod: String?, price: String?,
            badge: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_VENUE, venue)
        addProperty(properties, PROPERTY_PARTY_SIZE, partySize)
        addProperty(properties, PROPERTY_DATE, date)
        addProperty(properties, PROPERTY_CITY, city)
        addProperty(properties, PROPERTY_TIME_SLOT, timeSlot)
        addProperty(properties, PROPERTY_TABLE_TYPE, tableType)
        addProperty(properties, PROPERTY_SERVICE_PERIOD, servicePeriod)
        addProperty(properties, PROPERTY_PRICE, price)
        addProperty(properties, PROPERTY_BADGE, badge)
        mMixpanel.track(EVENT_VIEWED_RESERVATION_DETAILS, properties)
    }

    fun trackExpandedMap(city: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_CITY, city)
        mMixpanel.track(EVENT_EXPANDED_MAP, properties)
    }

    fun trackViewedWalkthrough() {
        mMixpanel.track(EVENT_VIEWED_WALKTHROUGH)
    }

    /**
     * Sends one event per city in the set, each with the same party size, date and results. A
     * two-city set yields two events, and an empty set sends nothing.
     */
    fun trackViewedVenueList(city: Set<String>, partySize: String?,
                             date: String?, results: String?) {
        // A new JSONObject is built on each pass, so no city value leaks from one event into the
        // next.
        for (c in city) {
            val properties = JSONObject()
            sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
            addProperty(properties, PROPERTY_CITY, c)
            addProperty(properties, PROPERTY_PARTY_SIZE, partySize)
            addProperty(properties, PROPERTY_DATE, date)
            addProperty(properties, PROPERTY_RESULTS, results)
            mMixpanel.track(EVENT_VIEWED_VENUE_LIST, properties)
        }
    }

    /**
     * The rating dialog, the rating and the skip are three separate events, each keyed by venue
     * name so they can be matched up.
     */
    fun trackVenueRatingDialog(venueName: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_VENUE, venueName)
        mMixpanel.track(EVENT_VENUE_RATING_DIALOG, properties)
    }

    /**
     * overall, tags and comment are all strings, so any score or tag list has to be serialised by
     * the caller.
     */
    fun trackRatedVenue(venueName: String?, overall: String?, tags: String?,
                        comment: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_VENUE, venueName)
        addProperty(properties, PROPERTY_OVERALL, overall)
        addProperty(properties, PROPERTY_TAGS, tags)
        addProperty(properties, PROPERTY_COMMENT, comment)
        mMixpanel.track(EVENT_RATED_VENUE, properties)
    }

    fun trackVenueRatingSkipped(venueName: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_VENUE, venueName)
        mMixpanel.track(EVENT_VENUE_RATING_SKIPPED, properties)
    }

    fun trackViewedUpcomingReservationDetails(
            venue: String?, partySize: String?, date: String?, city: String?,
            timeSlot: String?, tableType: String?, servicePeriod: String?, price: String?,
            badge: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_VENUE, venue)
        addProperty(properties, PROPERTY_PARTY_SIZE, partySize)
        addProperty(properties, PROPERTY_DATE, date)
        addProperty(properties, PROPERTY_CITY, city)
        addProperty(properties, PROPERTY_TIME_SLOT, timeSlot)
        addProperty(properties, PROPERTY_TABLE_TYPE, tableType)
        addProperty(properties, PROPERTY_SERVICE_PERIOD, servicePeriod)
        addProperty(properties, PROPERTY_PRICE, price)
        addProperty(properties, PROPERTY_BADGE, badge)
        mMixpanel.track(EVENT_VIEWED_UPCOMING_RESERVATION_DETAILS, properties)
    }

    /**
     * Error event for failed calls. The code is passed as a string, so callers convert numeric
     * codes before calling.
     */
    fun trackError(context: String?, endpoint: String?, description: String?, code: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_CONTEXT, context)
        addProperty(properties, PROPERTY_ENDPOINT, endpoint)
        addProperty(properties, PROPERTY_DESCRIPTION, description)
        addProperty(properties, PROPERTY_CODE, code)
        mMixpanel.track(EVENT_ERROR, properties)
    }

    /**
     * Carries host and guest contact details as plain strings alongside the reservation fields.
     * Any null argument is left out.
     */
    fun trackInviteGuest(
            hostFirstName: String?, hostLastName: String?, hostContact: String?,
            venue: String?, partySize: String?, date: String?, city: String?,
            timeSlot: String?, tableType: String?, servicePeriod: String?, price: String?,
            guestFirstName: String?, guestLastName: String?, guestContact: String?) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_HOST_FIRST_NAME, hostFirstName)
        addProperty(properties, PROPERTY_HOST_LAST_NAME, hostLastName)
        addProperty(properties, PROPERTY_HOST_CONTACT, hostContact)
        addProperty(properties, PROPERTY_VENUE, venue)
        addProperty(properties, PROPERTY_PARTY_SIZE, partySize)
        addProperty(properties, PROPERTY_DATE, date)
        addProperty(properties, PROPERTY_CITY, city)
        addProperty(properties, PROPERTY_TIME_SLOT, timeSlot)
        addProperty(properties, PROPERTY_TABLE_TYPE, tableType)
        addProperty(properties, PROPERTY_SERVICE_PERIOD, servicePeriod)
        addProperty(properties, PROPERTY_PRICE, price)
        addProperty(properties, PROPERTY_GUEST_FIRST_NAME, guestFirstName)
        addProperty(properties, PROPERTY_GUEST_LAST_NAME, guestLastName)
        addProperty(properties, PROPERTY_GUEST_CONTACT, guestContact)
        mMixpanel.track(EVENT_INVITED_GUEST, properties)
    }

    /**
     * These payment-flow events carry no properties beyond the super properties registered
     * earlier.
     */
    fun trackViewResyPayModal() {
        mMixpanel.track(EVENT_VIEW_RESYPAY_MODAL)
    }

    fun trackViewResyPayBar() {
        mMixpanel.track(EVENT_VIEW_RESYPAY_BAR)
    }

    fun trackTapInfoIcon() {
        mMixpanel.track(EVENT_TAP_INFO_ICON)
    }

    fun trackActivateResyPay() {
        mMixpanel.track(EVENT_ACTIVATE_RESYPAY)
    }

    fun trackDisableResyPay() {
        mMixpanel.track(EVENT_DISABLE_RESYPAY)
    }

    fun trackChangeGratuity() {
        mMixpanel.track(EVENT_CHANGE_GRATUITY)
    }

    /**
     * totalCount goes under the lowercase party size key and paidCount under paid guests. For 2 of
     * 4 guests paid, the event carries party size 4 and paid guests 2.
     */
    fun trackSplitCheck(paidCount: Int, totalCount: Int) {
        val properties = JSONObject()
        addProperty(properties, PROPERTY_GUEST_COUNT, totalCount.toString())
        addProperty(properties, PROPERTY_PAID_COUNT, paidCount.toString())
        mMixpanel.track(EVENT_SPLIT_CHECK, properties)
    }

    fun trackTransactionSuccessful() {
        mMixpanel.track(EVENT_TRANSACTION_SUCCESSFUL)
    }

    fun trackTransactionDeclined() {
        mMixpanel.track(EVENT_TRANSACTION_DECLINED)
    }

    /**
     * The check type is paid when the flag is set and live otherwise.
     */
    fun trackViewCheck(paid: Boolean) {
        val properties = JSONObject()
        addProperty(
                properties, PROPERTY_CHECK_TYPE, if (paid) VALUE_PAID else VALUE_LIVE)
        mMixpanel.track(EVENT_VIEW_CHECK, properties)
    }

    /**
     * Records a revenue amount with no extra properties on the people profile that
     * setUserProperties identified. No regular event is tracked by this call.
     */
    fun trackCharge(charge: Double) {
        mMixpanel.people.trackCharge(charge, null)
    }

    /**
     * Asks the Mixpanel client to send its queued events now instead of waiting for its own
     * schedule.
     */
    fun flush() {
        mMixpanel.flush()
    }

    /**
     * Removes every registered super property, including the platform from init and the profile
     * fields from setUserProperties. It does not touch the identity or the people profile.
     */
    fun clear() {
        mMixpanel.clearSuperProperties()
    }

    /**
     * Adds a super property
     */
    private fun addSuperProperty(property: String, value: String?) {
        // Wraps one key in its own object and registers it, so each call adds or replaces a single
        // super property. A null value yields an empty object and leaves any earlier value under
        // that key in place.
        val properties = JSONObject()
        addProperty(properties, property, value)
        mMixpanel.registerSuperProperties(properties)
    }

    /**
     * Adds a property
     */
    private fun addProperty(props: JSONObject, property: String, value: String?) {
        // A null value removes the key instead of storing JSON null, which is how optional
        // arguments drop out throughout this class. A JSONException is logged and swallowed, so
        // the event is still tracked without that key.
        try {
            props.put(property, value)
        } catch (e: JSONException) {
            Log.w("ResyMixpanelTracker", "Couldn't put value in JSON object.")
        }
    }

    companion object {

        /**
         * One of these two tokens is chosen in init according to the build environment.
         */
        const val PROJECT_TOKEN_PROD = "YOUR_MIXPANEL_PROJECT_TOKEN_PROD"
        const val PROJECT_TOKEN_DEV = "YOUR_MIXPANEL_PROJECT_TOKEN_DEV"

        /**
         * Keys for event properties. The language tag travels under Accept-Language, and its value
         * is built once in getInstance.
         */
        private const val PROPERTY_LANGUAGE = "Accept-Language"
        private const val PROPERTY_ORIGIN = "Origin"
        private const val PROPERTY_TARGET_CITY = "Target City"
        private const val PROPERTY_TARGET_DATE = "Target Date"
        private const val PROPERTY_TARGET_VENUE = "Target Venue"
        private const val PROPERTY_TARGET_PARTY_SIZE = "Target Party Size"
        private const val PROPERTY_VENUE = "Venue"
        private const val PROPERTY_PARTY_SIZE = "Party Size"
        private const val PROPERTY_DATE = "Date"
        private const val PROPERTY_CITY = "City"
        private const val PROPERTY_TIME_SLOT = "Time Slot"
        private const val PROPERTY_TABLE_TYPE = "Table Type"
        private const val PROPERTY_SERVICE_PERIOD = "Service Period"
        private const val PROPERTY_PRICE = "Price"
        private const val PROPERTY_BEVERAGE_PAIRING = "Beverage Pairing"
        private const val PROPERTY_GRATUITY = "Gratuity"
        private const val PROPERTY_BADGE = "Badge"
        private const val PROPERTY_CONTENTS = "Contents"
        private const val PROPERTY_CONTEXT = "Context"
        private const val PROPERTY_OLD_DATE = "Old Date"
        private const val PROPERTY_NEW_DATE = "New Date"
        private const val PROPERTY_OLD_PARTY_SIZE = "Old Party Size"
        private const val PROPERTY_NEW_PARTY_SIZE = "New Party Size"
        private const val PROPERTY_OLD_CITY = "Old City"
        private const val PROPERTY_NEW_CITY = "New City"
        private const val PROPERTY_CRITERIA = "Criteria"
        private const val PROPERTY_SEARCH_TERM = "Search Term"
        private const val PROPERTY_RESULTS = "Results"
        private const val PROPERTY_OVERALL = "Overall"
        private const val PROPERTY_TAGS = "Tags"
        private const val PROPERTY_COMMENT = "Comment"
        private const val PROPERTY_ENDPOINT = "Endpoint"
        private const val PROPERTY_DESCRIPTION = "Description"
        private const val PROPERTY_CODE = "Code"
        private const val PROPERTY_HOST_FIRST_NAME = "Host First Name"
        private const val PROPERTY_HOST_LAST_NAME = "Host Last Name"
        private const val PROPERTY_HOST_CONTACT = "Host Contact"
        private const val PROPERTY_GUEST_FIRST_NAME = "Guest First Name"
        private const val PROPERTY_GUEST_LAST_NAME = "Guest Last Name"
        private const val PROPERTY_GUEST_CONTACT = "Guest Contact"
        private const val PROPERTY_PAYMENT_TYPE = "Payment Type"
        private const val PROPERTY_METHOD = "Method"
        /**
         * These three keys are lowercase, so party size here is a separate Mixpanel property from
         * the capitalised Party Size that reservation events use.
         */
        private const val PROPERTY_CHECK_TYPE = "check type"
        private const val PROPERTY_GUEST_COUNT = "party size"
        private const val PROPERTY_PAID_COUNT = "paid guests"

        /**
         * Event names exactly as they appear in Mixpanel. Changing a string starts a new event
         * series there, separate from past data.
         */
        private const val EVENT_RATED_VENUE = "Rated Venue"
        private const val EVENT_TAPPED_MY_HIT_LIST = "Tapped My Hit List Collection"
        private const val EVENT_VENUE_RATING_DIALOG = "Venue Rating Dialog"
        private const val EVENT_VENUE_RATING_SKIPPED = "Venue Rating Skipped"
        private const val EVENT_VIEWED_UPCOMING_RESERVATION_DETAILS = "Viewed Upcoming Reservation Details"
        private const val EVENT_ADDED_FAVORITE = "Added Favorite"
        private const val EVENT_REMOVED_FAVORITE = "Removed Favorite"
        private const val EVENT_TAPPED_VIEW_FAVORITES = "Tapped View Favorites"
        private const val EVENT_VIEW_FAVORITES = "View Favorites"
        private const val EVENT_OPENED_DEEP_LINK = "Opened Deep Link"
        private const val EVENT_SIGNED_UP = "Signed Up"
        private const val EVENT_LOGGED_IN = "Logged In"
        private const val EVENT_FORGOT_PASSWORD = "Forgot Password"
        private const val EVENT_ADDED_PAYMENT_METHOD = "Added Payment Method"
        private const val EVENT_COMPLETED_ORDER = "Completed Order"
        private const val EVENT_CANCELLED_RESERVATION = "Cancelled Reservation"
        private const val EVENT_CHANGED_RESERVATION = "Changed Reservation"
        private const val EVENT_VIEWED_DOUBLE_CONFIRMATION = "Viewed Double Confirmation"
        private const val EVENT_SET_NOTIFY = "Set Notify"
        private const val EVENT_UNSET_NOTIFY = "Unset Notify"
        private const val EVENT_SWITCHED_DATE = "Switched Date"
        private const val EVENT_OPENED_EXTENDED_CALENDAR = "Opened Extended Calendar"
        private const val EVENT_SWITCHED_PARTY_SIZE = "Switched Party Size"
        private const val EVENT_SWITCHED_CITY = "Switched City"
        private const val EVENT_FITLERED_LIST = "Filtered List"
        private const val EVENT_SEARCHED_LIST = "Searched List"
        private const val EVENT_VIEWED_VENUE_DETAILS = "Viewed Venue Details page"
        private const val EVENT_VIEWED_RESERVATION_DETAILS = "Viewed Reservation Details"
        private const val EVENT_EXPANDED_MAP = "Expanded Map"
        private const val EVENT_VIEWED_WALKTHROUGH = "Viewed Walkthrough"
        private const val EVENT_VIEWED_VENUE_LIST = "Viewed Venue List"
        private const val EVENT_ERROR = "Error"
        private const val EVENT_INVITED_GUEST = "Invited Guest"
        private const val EVENT_VIEW_RESYPAY_MODAL = "View ResyPay modal"
        private const val EVENT_VIEW_RESYPAY_BAR = "View ResyPay bar"
        private const val EVENT_TAP_INFO_ICON = "Tap Info Icon"
        private const val EVENT_ACTIVATE_RESYPAY = "Activate ResyPay"
        private const val EVENT_DISABLE_RESYPAY = "Disable ResyPay"
        private const val EVENT_CHANGE_GRATUITY = "Change Gratuity"
        private const val EVENT_SPLIT_CHECK = "Split Check"
        private const val EVENT_TRANSACTION_SUCCESSFUL = "Transaction Successful"
        private const val EVENT_TRANSACTION_DECLINED = "Transaction Declined"
        private const val EVENT_VIEW_CHECK = "View Check"

        /**
         * Super property keys registered by init and setUserProperties. Description has the same
         * text as PROPERTY_DESCRIPTION, so on an Error event the explicit Description passed to
         * trackError is the value sent.
         */
        private const val SUPERPROPERTY_PLATFORM = "Platform"
        private const val SUPERPROPERTY_FIRST_NAME = "First Name"
        private const val SUPERPROPERTY_LAST_NAME = "Last Name"
        private const val SUPERPROPERTY_EMAIL = "Email"
        private const val SUPERPROPERTY_MOBILE_NUMBER = "Mobile Number"
        private const val SUPERPROPERTY_DATE_CREATED = "Date Created"
        private const val SUPERPROPERTY_USER_ID = "User ID"
        private const val SUPERPROPERTY_BIRTHDAY = "Birthday"
        private const val SUPERPROPERTY_DESCRIPTION = "Description"
        private const val SUPERPROPERTY_AVATAR = "Avatar"

        /**
         * Public values for callers to pass as method, context or origin arguments. The private
         * live and paid values are used only by trackViewCheck.
         */
        const val VALUE_FACEBOOK = "Facebook"
        const val VALUE_TWITTER = "Twitter"
        const val VALUE_LINKEDIN = "LinkedIn"
        const val VALUE_EMAIL = "Email"
        private const val VALUE_LIVE = "live"
        private const val VALUE_PAID = "paid"

        private const val PLATFORM = "Android"

        const val VALUE_VENUE_LIST = "Venue List"
        const val VALUE_RESERVATION_DETAIL = "Reservation Detail"
        const val VALUE_SCROLL = "Scroll"
        const val VALUE_USER_PROFILE = "User Profile"
        const val VALUE_CITY_CHOOSER = "City Chooser"
        const val VALUE_NOTIFICATION_LIST = "Notification List"
        const val VALUE_HOME = "Home"
        const val VALUE_ORIGIN_NOTIFICATION = "Notify Push"
        const val VALUE_BOOK_RESERVATION = "Book Reservation"
        const val VALUE_CANCEL_RESERVATION = "Cancel Reservation"
        const val VALUE_CREDIT_CARD = "Credit Card"
        const val VALUE_POST_BRAINTREE_PAYMENT_METHOD = "Post Braintree Payment Method"
        const val VALUE_ADD_CREDIT_CARD = "Add Credit Card"
        const val VALUE_PAYMENT_SCREEN = "Payment Screen"
        const val VALUE_BITCOIN = "Bitcoin"
        /**
         * Keys used by the event, pickup and add-on methods below. Several are lowercase or
         * camelCase, unlike the keys above, so they form separate properties in Mixpanel.
         */
        private const val EVENT_PACKAGE_PRICE = "Event Package Price"
        private const val EVENT_PACKAGE_NAME = "Event Package Name"
        private const val EVENT_PAGE = "page"
        private const val EVENT_EVENT_ID = "event ID"
        private const val EVENT_PROPERTY_VENUE = "venue"
        private const val PROPERTY_END_TIME = "End Time"
        private const val PROPERTY_FILTERS = "Filters"
        private const val PROPERTY_START_TIME = "Start Time"
        private const val IS_EVENT = "isEvent"
        private const val PICKUP_OPTION_NAME = "pickupOptionName"
        private const val EVENT_EVENT_TYPE = "Event Type"
        private const val LEAD_TIME = "Lead Time"
        private const val PROPERTY_ADDONS = "Addons"
        private const val MEAL_NAME = "Event Meal Name"
        private const val IS_WEEKLY_SPECIAL = "isWeeklySpecial"
        private const val IS_PICKUP = "isPickup"

        /**
         * Holds the single tracker once getInstance has run. Nothing in this class resets it.
         */
        private var sInstance: ResyMixpanelTracker? = null
        /**
         * Language tag set alongside sInstance. Methods that read it while it is null skip the
         * language property.
         */
        private var sLanguage: String? = null

        /**
         * JvmStatic lets Java callers call getInstance on the class directly, without going
         * through Companion.
         */
        @JvmStatic
        fun getInstance(context: Context): ResyMixpanelTracker = sInstance?: run {
            // Only the first call builds the tracker. The context passed then goes to
            // MixpanelAPI.getInstance, and the contexts passed by later calls are not used.
            sInstance = ResyMixpanelTracker(context)
            // Built once from the default locale, so language en and country US give en-US. A
            // locale with no country gives en followed by a trailing dash, and a later change of
            // locale is not picked up.
            sLanguage = Locale.getDefault().language + "-" + Locale.getDefault().country
            // Returns the instance that was just created. Later calls return early through the
            // elvis operator.
            sInstance!!
        }
    }

    /**
     * Sends one Event Card Viewed event per entry in detail.events, using the eleventh
     * destructured component as the event id. No language property is added here, unlike most
     * methods above.
     */
    internal fun trackEventViewed(detail: DetailedVenueEvents) {
        for ((_, _, _, _, _, _, _, _, _, _, eventId) in detail.events) {
            val properties = JSONObject()
            addProperty(properties, EVENT_PROPERTY_VENUE, detail.detailVenue.name)
            addProperty(properties, EVENT_EVENT_ID, eventId)
            mMixpanel.track("Event Card Viewed", properties)
        }
    }

    /**
     * position is zero-based on the way in and reported as a one-based page, so position 0 sends
     * page 1. A null position leaves the page out.
     */
    internal fun trackEventClicked(
        detail: DetailedVenueEvents,
        event: Event,
        position: Int?
    ) {
        val properties = JSONObject()
        addProperty(properties, EVENT_PROPERTY_VENUE, detail.detailVenue.name)
        addProperty(properties, EVENT_EVENT_ID, event.urlSlug)
        addProperty(properties, PROPERTY_DATE, event.date.toLocalString)
        position?.let{addProperty(properties, EVENT_PAGE, (it + 1).toString()) }
        mMixpanel.track("Event Card Clicked", properties)
    }

    /**
     * Sends the same properties as trackEventClicked under the calendar event name, so the two
     * entry points can be told apart.
     */
    internal fun trackEventClickedFromCalendar(detail: DetailedVenueEvents,
                                      event: Event,
                                      position: Int?) {
        val properties = JSONObject()
        addProperty(properties, EVENT_PROPERTY_VENUE, detail.detailVenue.name)
        addProperty(properties, EVENT_EVENT_ID, event.urlSlug)
        addProperty(properties, PROPERTY_DATE, event.date.toLocalString)
        position?.let{addProperty(properties, EVENT_PAGE, (it + 1).toString())}
        mMixpanel.track("Event In Calendar Tapped", properties)
    }

    /**
     * eventSummary must be non-null. The !! throws a NullPointerException otherwise, before any
     * event is sent.
     */
    fun trackEventPageViewed(venue: Venue, eventSummary: Event?) {
        val properties = JSONObject()
        addProperty(properties, EVENT_PROPERTY_VENUE, venue.name)
        addProperty(properties, EVENT_EVENT_ID, eventSummary!!.urlSlug)
        addProperty(properties, PROPERTY_DATE, eventSummary.date.toLocalString)
        addProperty(properties, EVENT_EVENT_TYPE, eventSummary.eventType.name)
        mMixpanel.track("Event Page Viewed", properties)
    }

    /**
     * Venue, event id, package name, price and party size are always added. The time slot and lead
     * time are each built inside their own try, so a formatting failure drops only that property
     * and the event is still sent.
     */
    fun trackEventPackageClicked(w: VenueEventPackageWrapper) {
        val properties = JSONObject()
        addProperty(properties, EVENT_PROPERTY_VENUE, w.venue.name)
        addProperty(properties, EVENT_EVENT_ID, w.event.urlSlug)
        addProperty(properties, EVENT_PACKAGE_NAME, w.eventPackage.name)
        addProperty(properties, EVENT_PACKAGE_PRICE, w.eventPackage.price.toString())
        addProperty(properties, PROPERTY_PARTY_SIZE, w.numSeats.toString())
        try {
            addProperty(
                properties,
                PROPERTY_TIME_SLOT,
                convertToString(w.eventSlot.start, "HH:mm"))
        } catch (e: Exception) { }
        try {
            // Lead Time holds the current local date-time at the moment of the click, formatted
            // with the pattern shown. It is not a duration.
            addProperty(properties, LEAD_TIME,
                convertToString(LocalDateTime.now(), "YYYY-MM-dd HH:mm:ss"))
        } catch (e: Exception) { }
        mMixpanel.track("Event Package Clicked", properties)
    }

    /**
     * Adds gratuity from the service charge and beverage pairing from the add-ons amount. Each
     * sits in its own try, so an exception while reading the payment chain drops just that
     * property.
     */
    fun trackEventBooked(v: BookEventPackageWrapper) {
        val properties = JSONObject()
        addProperty(properties, EVENT_PROPERTY_VENUE, v.venue.name)
        addProperty(properties, EVENT_EVENT_ID, v.event.urlSlug)
        addProperty(properties, EVENT_PACKAGE_NAME, v.eventPackage.name)
        addProperty(properties, EVENT_PACKAGE_PRICE, v.eventPackage.price.toString())
        addProperty(properties, PROPERTY_PARTY_SIZE, v.numSeats.toString())
        try {
            addProperty(properties, PROPERTY_TIME_SLOT,
                convertToString(v.eventSlot.start, "HH:mm"))
        } catch (e: Exception) { }
        try {
            addProperty(properties, PROPERTY_GRATUITY, v.resultDetailModel.payment.amounts.serviceCharge.value)
        } catch (e: Exception) { }
        try {
            addProperty(properties, PROPERTY_BEVERAGE_PAIRING, v.resultDetailModel.payment.amounts.addOns.toString())
        } catch (e: Exception) { }
        try {
            addProperty(properties, LEAD_TIME,
                convertToString(LocalDateTime.now(), "YYYY-MM-dd HH:mm:ss"))
        } catch (e: Exception) { }
        mMixpanel.track("Event Booked", properties)
    }

    /**
     * Sends the shared completed-order event from a booking wrapper, reading venue, slot and
     * totals through nested fields. Unlike trackBookedReservation, it sets no isPickup, table
     * type, beverage pairing or gratuity.
     */
    fun trackBookedVenue(v: BookVenueWrapper) {
        val properties = JSONObject()
        sLanguage?.let{addProperty(properties, PROPERTY_LANGUAGE, it)}
        addProperty(properties, PROPERTY_VENUE, v.bookVenue.venue.venue.name)
        addProperty(properties, PROPERTY_PARTY_SIZE, v.bookVenue.slot.numSeats.toString())
        addProperty(properties, PROPERTY_DATE, v.bookVenue.slot.day)
        addProperty(properties, PROPERTY_CITY, v.resultDetailModel.venue.location.locality)
        addProperty(properties, PROPERTY_TIME_SLOT, v.bookVenue.slot.displayTime)
        addProperty(properties, PROPERTY_SERVICE_PERIOD, v.bookVenue.slot.servicePeriodName)
        addProperty(properties, PROPERTY_PRICE, v.resultDetailModel.payment.amounts.total.toString())
        addProperty(properties, PROPERTY_BADGE, v.bookVenue.slot.badge)
        mMixpanel.track(EVENT_COMPLETED_ORDER, properties)
    }

    /**
     * The date goes through toLocalString and the party size through toString, so both reach
     * Mixpanel as strings.
     */
    fun trackEventsClicked(venue: Venue, date: LocalDate, partySize: Int) {
        val properties = JSONObject()
        addProperty(properties, EVENT_PROPERTY_VENUE, venue.name)
        addProperty(properties, PROPERTY_DATE, date.toLocalString)
        addProperty(properties, PROPERTY_PARTY_SIZE, partySize.toString())
        mMixpanel.track("Tapped Event on Search Page", properties)
    }

    /**
     * Marks a pickup view by setting isPickup to the string true on every call.
     */
    fun onDineAtHome(venue: Venue) {
        val properties = JSONObject()
        addProperty(properties, EVENT_PROPERTY_VENUE, venue.name)
        addProperty(properties, IS_PICKUP, "true")
        mMixpanel.track("Pickup Viewed", properties)
    }

    /**
     * Sends nothing when d.data is null, so only presentations with pickup data produce a checkout
     * event. The meal name comes from d.name, not from the data.
     */
    fun onPickupCheckout(venue: Venue, d: DineAtHomePres) {
        d.data ?: return
        val properties = JSONObject()
        addProperty(properties, EVENT_PROPERTY_VENUE, venue.name)
        addProperty(properties, MEAL_NAME, d.name)
        mMixpanel.track("Pickup Checkout", properties)
    }

    /**
     * Derives both flags from nullness. Pickup is true when pres.data is set and event is true
     * when pres.eventWrapper is set, each written as the string true or false.
     */
    fun trackAddonViewed(pres: DineAtHomePres) {
        val properties = JSONObject()
        addProperty(properties, IS_PICKUP, if (pres.data == null) "false" else "true")
        addProperty(properties, IS_EVENT, if (pres.eventWrapper == null) "false" else "true")
        addProperty(properties, EVENT_PROPERTY_VENUE, pres.venue.name)
        addProperty(properties, PROPERTY_CITY, pres.venue.locationCode)
        mMixpanel.track("Add-on Viewed", properties)
    }

    /**
     * Reports the pickup flag, the venue, an optional pickup option name and the add-ons. The
     * string concatenation writes a null pickup name as the text null.
     */
    fun onViewedReservation(pres: DineAtHomeConfirmPres) {
        val properties = JSONObject()
        addProperty(properties, IS_PICKUP, if (pres.dine.dineAd.data == null) "false" else "true")
        addProperty(properties, EVENT_PROPERTY_VENUE, pres.dine.dineAd.venue.name)
        addProperty(properties, PROPERTY_CITY, pres.dine.dineAd.venue.locationCode)
        val pickup = pres.dine.dineAd.data
        pres.dine.dineAd.eventWrapper
        pickup?.let{dp -> addProperty(properties, PICKUP_OPTION_NAME, "" + dp.name) }
        // hasAddons is the string form of a boolean. addonName is a JSON array string of the sixth
        // component of each add-on, such as ["Bread","Wine"], and it is added only when the list
        // is non-empty.
        addProperty(properties, "hasAddons", "" + pres.dine.addons.isNotEmpty())
        val addons = JSONArray()
        for ((_, _,_,_,_, name) in pres.dine.addons) {
            addons.put(name)
        }
        // With no add-ons, the addonName key is left out entirely instead of being sent as an
        // empty array.
        if (!pres.dine.addons.isEmpty()) addProperty(properties, "addonName", addons.toString())
        mMixpanel.track("Viewed Reservation Details page", properties)
    }

    /**
     * Returns early when there is no pickup data, so only pickup orders reach the completed-order
     * event from here. Past that guard, the isPickup value written is true.
     */
    fun onSuccessfulOrder(pres: DineAtHomeConfirmPres) {
        pres.dine.dineAd.data ?: return
        val properties = JSONObject()
        addProperty(properties, IS_PICKUP, if (pres.dine.dineAd.data == null) "false" else "true")
        addProperty(properties, IS_EVENT, if (pres.dine.dineAd.eventWrapper == null) "false" else "true")
        addProperty(properties, EVENT_PROPERTY_VENUE, pres.dine.dineAd.venue.name)
        addProperty(properties, PROPERTY_CITY, pres.dine.dineAd.venue.locationCode)
        // The third destructuring component of dineAd supplies the pickup option name.
        // Concatenation turns a null name into the text null.
        val pickup = pres.dine.dineAd.component3()
        pickup?.let { addProperty(properties, PICKUP_OPTION_NAME, "" + pickup.name) }
        addProperty(properties, "hasAddons", "" + pres.dine.addons.isNotEmpty())
        val addons = JSONArray()
        for ((_, _, _, _, _, name) in pres.dine.addons) {
            addons.put(name)
        }
        if (!pres.dine.addons.isEmpty()) addProperty(properties, "addonName", addons.toString())
        mMixpanel.track(EVENT_COMPLETED_ORDER, properties)
    }

    /**
     * Requires state.dineAtHomePres to be non-null, since each !! here throws otherwise. Add-on
     * names come from the values of state.addons, using their sixth destructured component.
     */
    fun onCheckoutClicked(state: DineAtHomeAddonsViewModel.State) {
        val properties = JSONObject()
        addProperty(properties, IS_PICKUP, if (state.dineAtHomePres!!.data == null) "false" else "true")
        addProperty(properties, IS_EVENT, if (state.dineAtHomePres!!.eventWrapper == null) "false" else "true")
        addProperty(properties, EVENT_PROPERTY_VENUE, state.dineAtHomePres!!.venue.name)
        addProperty(properties, PROPERTY_CITY, state.dineAtHomePres!!.venue.locationCode)
        addProperty(properties,
            "hasAddonImage",
            "" + state.dineAtHomePres!!.images.isNotEmpty())
        val addons = JSONArray()
        for ((_, _,_,_,_, name) in state.addons.values) {
            addons.put(name)
        }
        // addonName is sent only when the map holds at least one add-on. price and quantity below
        // are the presentation's cost and people turned into strings.
        if (!state.addons.isEmpty()) addProperty(properties, "addonName", addons.toString())
        addProperty(properties, "price", "" + state.dineAtHomePres!!.cost)
        addProperty(properties, "quantity", "" + state.dineAtHomePres!!.people)
        mMixpanel.track("Added Add-on", properties)
    }
}
