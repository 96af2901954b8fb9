/*
 * Gathers string constants as const vals in a companion object, so callers use them as
 * SharedPreferencesKeys.KEY_NAME without creating an instance. The constants fall into loose
 * groups: session and search state, values under KEY_CONFIG_ names, saved collection and queued
 * message values, a tracking flag and a venue id. Every value is distinct and starts with the same
 * "com.alnotec.android." prefix.
 */
package com.alnotec.android.data.local

class SharedPreferencesKeys {
    companion object {
        /**
         * A const val is inlined into each caller at compile time, so changing a value here only
         * reaches callers once they are recompiled.
         */
        const val KEY_AUTH_TOKEN = "com.alnotec.android.userToken"
        const val KEY_GUEST_TOKEN = "com.alnotec.android.guestToken"
        const val KEY_ACCESSIBILITY_FOCUS = "com.alnotec.android.focus"
        const val KEY_SEARCH_TERM = "com.alnotec.android.searchTerm"
        const val KEY_DAY = "com.alnotec.android.day"
        const val KEY_PARTY_SIZE = "com.alnotec.android.partySize"
        const val KEY_LOCATION_LATITUDE = "com.alnotec.android.locationLatitude"
        const val KEY_LOCATION_LONGITUDE = "com.alnotec.android.locationLongitude"
        const val KEY_LOCATION_ID = "com.alnotec.android.locationId"
        const val KEY_LOCATION_RADIUS = "com.alnotec.android.locationRadius"
        /**
         * KEY_LEAD_TIME and KEY_CONFIG_LEAD_TIME_IN_DAYS have different strings. Giving two names
         * the same value would make them read and write one shared entry.
         */
        const val KEY_LEAD_TIME = "com.alnotec.android.leadTime"
        const val KEY_SEARCH_IDS = "com.alnotec.android.searchIds"
        const val KEY_IMAGE_PATH = "com.alnotec.android.imagepath"
        const val KEY_UUID = "com.alnotec.android.uuid"
        const val KEY_RESY_SELECT_MEMBER = "com.alnotec.android.resySelectMember"
        /**
         * This constant has a KEY_CONFIG_ name but sits above the config group. Its string differs
         * from every key in that group.
         */
        const val KEY_CONFIG_SEARCH_FILTERS = "com.alnotec.android.searchFilters"

        //Config keys
        const val KEY_CONFIG_SEARCH_HINTS = "com.alnotec.android.searchHints"
        const val KEY_CONFIG_OCCASIONS = "com.alnotec.android.occasions"
        const val KEY_CONFIG_EVENTS = "com.alnotec.android.events"
        const val KEY_CONFIG_CALENDAR = "com.alnotec.android.calendar"
        const val KEY_CONFIG_SPECIAL_DATES = "com.alnotec.android.specialDates"
        const val KEY_CONFIG_DIET_RESTRICTIONS = "com.alnotec.android.dietRestrictions"
        const val KEY_CONFIG_ALLERGIES = "com.alnotec.android.allergies"
        const val KEY_CONFIG_WINES = "com.alnotec.android.wines"
        const val KEY_CONFIG_SERVICE_TYPES = "com.alnotec.android.serviceTypes"
        const val KEY_CONFIG_ANDROID_MIN_VERSION = "com.alnotec.android.androidMinVersion"
        const val KEY_CONFIG_ANDROID_UPDATE_DATE = "com.alnotec.android.androidUpdateDate"
        const val KEY_CONFIG_COUNTRY_CODES = "com.alnotec.android.countryCodes"
        const val KEY_CONFIG_CANCELLATION_TIME_LIMIT = "com.alnotec.android.cancellationTimeLimit"
        const val KEY_CONFIG_LEAD_TIME_IN_DAYS = "com.alnotec.android.leadTimeInDays"
        const val KEY_CONFIG_MIN_PARTY_SIZE = "com.alnotec.android.minPartySize"
        const val KEY_CONFIG_MAX_PARTY_SIZE = "com.alnotec.android.maxPartySize"
        const val KEY_CONFIG_MIN_BOOK_HOUR = "com.alnotec.android.minBookHour"
        const val KEY_CONFIG_MAX_BOOK_HOUR = "com.alnotec.android.maxBookHour"
        const val KEY_CONFIG_DEFAULT_RESERVATION_BACKGROUND_COLOR = "com.alnotec.android.defaultReservationBackgroundColor"
        const val KEY_CONFIG_DEFAULT_RESERVATION_FONT_COLOR = "com.alnotec.android.defaultReservationFontColor"
        const val KEY_CONFIG_REG_TOKEN = "com.alnotec.android.regToken"

        //Save Search Keys
        const val KEY_COLLECTION_ID: String = "com.alnotec.android.savedCollectionId"
        /**
         * The ": String" type written on these declarations changes nothing, because the other
         * constants are inferred as String too.
         */
        const val KEY_COLLECTION_NAME: String = "com.alnotec.android.savedCollectionName"
        const val KEY_COLLECTION_IMAGE: String = "com.alnotec.android.savedCollectionImage"
        const val KEY_SAVED_SEARCHES: String = "com.alnotec.android.savedSearches"
        const val KEY_QUEUED_MESSAGE: String = "com.alnotec.android.queuedMessage"
        const val KEY_QUEUED_MESSAGE_RESOURCE: String = "com.alnotec.android.queuedMessageResource"
        const val KEY_QUEUED_MESSAGE_COLOR: String = "com.alnotec.android.queuedMessageColor"

        //BUTTON TRACKING
        const val KEY_CONFIG_ENABLE_BUTON_TRACKING = "com.alnotec.android.enableButtonTracking"


        /**
         * KEY_VENUE_ID sits outside every commented group, and no other constant uses its string.
         */
        const val KEY_VENUE_ID: String = "com.alnotec.android.venueId"


    }
}
