/*
 * Keeps the app's local state in two stores: small values and JSON text go into SharedPreferences,
 * and users, locations, reservations, favorites and notifications go through the DAO objects. Most
 * writes are handed to ioExecutor, while reads run on the caller's thread and return what the
 * preferences or DAOs hold at that moment. Party size, day, location id and lead time are mirrored
 * in shared MutableLiveData fields: save methods post the new value and get methods reload it from
 * preferences, so everyone observing one object sees both. Lists and maps pass through Gson using
 * the TypeToken subclasses of this package, and saveLocationId looks up the lead time in the
 * calendar map that saveConfig stored.
 */
package com.alnotec.android.data.local

import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.alnotec.android.data.local.config.Config
import com.alnotec.android.data.local.location.Location
import com.alnotec.android.data.local.location.LocationDao
import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.data.local.notification.NotificationDao
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.local.reservationslot.ReservationSlotDao
import com.alnotec.android.data.local.reservationvenue.DatabaseVenue
import com.alnotec.android.data.local.reservationvenue.FavoriteVenueDao
import com.alnotec.android.data.local.reservationvenue.ReservationVenue
import com.alnotec.android.data.local.reservationvenue.ReservationVenueDao
import com.alnotec.android.data.local.search.SearchResult
import com.alnotec.android.data.local.user.User
import com.alnotec.android.data.local.user.UserDao
import com.alnotec.android.data.remote.model.convertToString
import com.alnotec.android.data.remote.model.fullDate
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.data.remote.model.config.ConfigRaw
import com.alnotec.android.data.remote.model.config.convertConfig
import com.alnotec.android.data.remote.model.location.LocationConfigRaw
import com.alnotec.android.data.remote.model.location.convertLocations
import com.alnotec.android.data.remote.model.notifications.NotificationRaw
import com.alnotec.android.data.remote.model.notifications.convertNotifications
import com.alnotec.android.data.remote.model.reservations.ReservationsRaw
import com.alnotec.android.data.remote.model.reservations.convertReservationVenues
import com.alnotec.android.data.remote.model.reservations.toDbVenue
import com.alnotec.android.data.remote.model.shared.venue.FavoriteVenuesResponseV4
import com.alnotec.android.data.remote.model.user.UserRaw
import com.alnotec.android.data.remote.model.user.convertUser
import com.alnotec.android.models.ProfileModel
import com.alnotec.android.ui.resysnackbar.SnackBarMessage

import java.util.UUID
import java.util.concurrent.Executor

import org.joda.time.LocalDate

/**
 * Class that handles the app's data access objects and shared preferences.
 */
class ResyLocalCache(
    private val preferences: SharedPreferences,
    private val userDao: UserDao,
    private val locationDao: LocationDao,
    private val reservationVenueDao: ReservationVenueDao,
    private val favoriteVenueDao: FavoriteVenueDao,
    private val reservationSlotDao: ReservationSlotDao,
    private val notificationDao: NotificationDao,
    private val ioExecutor: Executor
) {
    /**
     * Holds the limit on how many recent venue searches saveRecentVenue keeps.
     */
    companion object {
        private const val MAX_SAVED_SEARCHED = 10
    }

    /**
     * One Gson instance serves every toJson and fromJson call in this class, and each call passes
     * an explicit TypeToken type so generic lists and maps come back with their element types.
     */
    private val gson: Gson
    /**
     * Each of these LiveData objects is created once and handed out by every call to its getter. A
     * caller that observes the returned object keeps receiving later posts from the matching save
     * method.
     */
    private val partySizeLiveData: MutableLiveData<Int>
    private val dayLiveData: MutableLiveData<LocalDate>
    private val locationLiveData: MutableLiveData<String?>
    private val leadTimeLiveData: MutableLiveData<Int?>

    init {
        this.gson = Gson()
        this.partySizeLiveData = MutableLiveData()
        this.dayLiveData = MutableLiveData()
        this.locationLiveData = MutableLiveData()
        this.leadTimeLiveData = MutableLiveData()
    }

    /**
     * Store Auth token to cache
     */
    fun saveAuthToken(authToken: String?) {
        // The write runs on ioExecutor, so a getAuthToken call made right after this one may still
        // return the old token.
        ioExecutor.execute {
            preferences.edit().putString("com.alnotec.android.userToken", authToken).apply()
        }
    }

    /**
     * Retrieve Auth token from cache
     */
    fun getAuthToken(): String? {
        // Returns null when no token has been stored or after deleteAuthToken has run.
        return preferences.getString("com.alnotec.android.userToken", null)
    }

    /**
     * Delete Auth token from cache
     */
    fun deleteAuthToken() {
        ioExecutor.execute {
            preferences.edit().remove("com.alnotec.android.userToken").apply()
        }
    }

    /**
     * Store Guest token to cache
     */
    fun saveGuestToken(guestToken: String?) {
        ioExecutor.execute {
            preferences.edit().putString("com.alnotec.android.guestToken", guestToken).apply()
        }
    }

    /**
     * Retrieve Guest token from cache
     */
    fun getGuestToken(): String? {
        // Returns null when no guest token is present.
        return preferences.getString("com.alnotec.android.guestToken", null)
    }

    /**
     * Delete Guest token from cache
     */
    fun deleteGuestToken() {
        ioExecutor.execute {
            preferences.edit().remove("com.alnotec.android.guestToken").apply()
        }
    }

    /**
     * Store UUID to cache
     */
    private fun saveUUID(uuid: String) {
        // This runs on the caller's thread, not on ioExecutor, so the in-memory value is in place
        // before getUUID returns. Otherwise a second call could read null and create a different
        // id.
        preferences.edit().putString("com.alnotec.android.uuid", uuid).apply()
    }

    /**
     * Retrieve UUID from cache, creates id if it doesn't already exist
     */
    @Synchronized
    fun getUUID(): String {
        // The id is generated once and stored, so later calls return the same value. The new value
        // is stored in memory before it is returned, while the disk write happens in the background.
        var uuid: String? = preferences.getString("com.alnotec.android.uuid", null)
        // The null check together with @Synchronized means that two threads calling at the same
        // time still produce a single id.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            saveUUID(uuid)
        }
        return uuid
    }

    /**
     * Delete UUID from cache
     */
    fun deleteUUID() {
        // After removal, the next getUUID call creates and stores a fresh random id.
        ioExecutor.execute {
            preferences.edit().remove("com.alnotec.android.uuid").apply()
        }
    }

    /**
     * Called from both saveUser overloads, which already run on ioExecutor, so the write is queued
     * on the executor a second time.
     */
    private fun setIsUserSelectMember(isMember: Boolean) {
        ioExecutor.execute {
            preferences.edit().putBoolean("com.alnotec.android.resySelectMember", isMember).apply()
        }
    }

    /**
     * Returns false until a user whose select flag equals exactly 1 has been saved.
     */
    fun isUserSelectMember(): Boolean {
        return preferences.getBoolean("com.alnotec.android.resySelectMember", false)
    }

    /**
     * Save configuration to cache
     */
    fun saveConfig(configRaw: ConfigRaw) {
        // The conversion and all writes happen on ioExecutor, so getConfig called right after
        // saveConfig can still return the previous values.
        ioExecutor.execute {
            val config = convertConfig(configRaw)
            // Each field is committed with its own edit, so a reader running at the same time can
            // see some keys already updated and others not yet.
            preferences.edit().putString("com.alnotec.android.allergies", gson.toJson(config.allergies))
                .apply()
            preferences.edit().putString("com.alnotec.android.androidMinVersion", config.androidMinVersion)
                .apply()
            preferences.edit().putString(
                "com.alnotec.android.androidUpdateDate",
                convertToString(config.androidUpdateDate, "YYYY-MM-dd'T'HH:mm:ss'Z'")
            )
                .apply()
            preferences.edit().putString("com.alnotec.android.calendar", gson.toJson(config.calendar))
                .apply()
            // Nullable numbers and flags are written only when present, so a config that lacks one
            // of them keeps the value stored by an earlier save instead of clearing it.
            config.cancellationTimeLimit?.let {
                preferences.edit().putInt("com.alnotec.android.cancellationTimeLimit", it).apply()
            }
            preferences.edit()
                .putString("com.alnotec.android.countryCodes", gson.toJson(config.countryCodes)).apply()
            config.defaultReservationBackgroundColor?.let {
                preferences.edit().putInt("com.alnotec.android.defaultReservationBackgroundColor", it).apply()
            }

            config.defaultReservationFontColor?.let {
                preferences.edit().putInt("com.alnotec.android.defaultReservationFontColor", it).apply()
            }
            preferences.edit()
                .putString("com.alnotec.android.dietRestrictions", gson.toJson(config.dietRestrictions))
                .apply()
            config.enableButtonTracking?.let {
                preferences.edit().putBoolean("com.alnotec.android.enableButtonTracking", it).apply()
            }
            preferences.edit().putString("com.alnotec.android.events", gson.toJson(config.events))
                .apply()
            config.leadTimeInDays?.let {
                preferences.edit().putInt("com.alnotec.android.leadTimeInDays", it).apply()
            }
            config.maxBookHour?.let {
                preferences.edit().putInt("com.alnotec.android.maxBookHour", it).apply()
            }
            config.maxPartySize?.let {
                preferences.edit().putInt("com.alnotec.android.maxPartySize", it).apply()
            }
            config.minBookHour?.let {
                preferences.edit().putInt("com.alnotec.android.minBookHour", it).apply()
            }
            config.minPartySize?.let {
                preferences.edit().putInt("com.alnotec.android.minPartySize", it).apply()
            }
            preferences.edit().putString("com.alnotec.android.occasions", gson.toJson(config.occasions))
                .apply()
            preferences.edit().putString("com.alnotec.android.regToken", config.regToken).apply()
            preferences.edit()
                .putString("com.alnotec.android.specialDates", gson.toJson(config.specialDates)).apply()
            preferences.edit().putString("com.alnotec.android.wines", gson.toJson(config.wines)).apply()
            preferences.edit()
                .putString("com.alnotec.android.searchFilters", gson.toJson(config.searchFilters))
                .apply()
            preferences.edit()
                .putString("com.alnotec.android.serviceTypes", gson.toJson(config.serviceTypes))
                .apply()
            preferences.edit()
                .putString("com.alnotec.android.searchHints", gson.toJson(config.searchHints))
                .apply()
        }
    }

    /**
     * Retrieve configuration from cache
     */
    fun getConfig(): LiveData<Config> {
        // Each TypeToken subclass yields the full generic type, which Gson needs to rebuild typed
        // lists and maps from the stored JSON.
        val calendarType = CalendarMapType().type
        val countryCodesType = CountryCodeListType().type
        val eventsType = EventListType().type
        val occasionsListType = OccasionsListType().type
        val allergiesListType = AllergyListType().type
        val dietRestrictionsType = DietRestrictionListType().type
        val specialDatesType = SpecialDateListType().type
        val winesType = WineListType().type
        val searchFiltersType = SearchFilterListType().type
        // A new LiveData is built on every call and set once, synchronously, so it does not follow
        // later saveConfig writes. setValue requires the main thread.
        val configLiveData = MutableLiveData<Config>()
        // Arguments are positional and must match the Config constructor order. Integer keys that
        // were never written read as 0, the tracking flag reads as false, and a missing JSON
        // string gives a null list, because Gson returns null for null input.
        configLiveData.value = Config(
            preferences.getString("com.alnotec.android.androidMinVersion", null),
            preferences.getString("com.alnotec.android.androidUpdateDate", null).fullDate,
            gson.fromJson(preferences.getString("com.alnotec.android.calendar", null), calendarType),
            preferences.getInt("com.alnotec.android.cancellationTimeLimit", 0),
            gson.fromJson(preferences.getString("com.alnotec.android.countryCodes", ""), countryCodesType),
            preferences.getInt("com.alnotec.android.defaultReservationBackgroundColor", 0),
            preferences.getInt("com.alnotec.android.defaultReservationFontColor", 0),
            preferences.getBoolean("com.alnotec.android.enableButtonTracking", false),
            gson.fromJson(preferences.getString("com.alnotec.android.events", null), eventsType),
            preferences.getInt("com.alnotec.android.leadTimeInDays", 0),
            preferences.getInt("com.alnotec.android.maxBookHour", 0),
            preferences.getInt("com.alnotec.android.maxPartySize", 0),
            null,
            preferences.getInt("com.alnotec.android.minBookHour", 0),
            preferences.getInt("com.alnotec.android.minPartySize", 0),
            null,
            gson.fromJson(preferences.getString("com.alnotec.android.occasions", null), occasionsListType),
            gson.fromJson(preferences.getString("com.alnotec.android.allergies", null), allergiesListType),
            gson.fromJson(preferences.getString("com.alnotec.android.dietRestrictions", null), dietRestrictionsType),
            gson.fromJson(preferences.getString("com.alnotec.android.specialDates", null), specialDatesType),
            gson.fromJson(preferences.getString("com.alnotec.android.wines", null), winesType),
            preferences.getString("com.alnotec.android.regToken", null),
            gson.fromJson(preferences.getString("com.alnotec.android.searchFilters", null), searchFiltersType),
            gson.fromJson(preferences.getString("com.alnotec.android.serviceTypes", null), ServiceTypeListType().type),
            gson.fromJson(preferences.getString("com.alnotec.android.searchHints", null), SearchHintsType().type)
        )
        return configLiveData
    }

    /**
     * Retrieves config lead times by location
     */
    fun getConfigCalendar(): HashMap<String, Int>? {
        // Reads the same calendar JSON that getConfig reads and returns null if no config has been
        // saved. saveLocationId uses it to find the lead time for a location.
        val type = ConfigCalendarMapType().type
        return gson.fromJson(preferences.getString("com.alnotec.android.calendar", null), type)
    }

    /**
     * Delete configuration from cache
     */
    fun deleteConfig() {
        // Unlike most delete methods, these removals run on the caller's thread. apply updates
        // memory at once and writes to disk in the background.
        preferences.edit().remove("com.alnotec.android.allergies").apply()
        preferences.edit().remove("com.alnotec.android.androidMinVersion").apply()
        preferences.edit().remove("com.alnotec.android.androidUpdateDate").apply()
        preferences.edit().remove("com.alnotec.android.calendar").apply()
        preferences.edit().remove("com.alnotec.android.cancellationTimeLimit").apply()
        preferences.edit().remove("com.alnotec.android.countryCodes").apply()
        preferences.edit().remove("com.alnotec.android.defaultReservationBackgroundColor").apply()
        preferences.edit().remove("com.alnotec.android.defaultReservationFontColor").apply()
        preferences.edit().remove("com.alnotec.android.dietRestrictions").apply()
        preferences.edit().remove("com.alnotec.android.enableButtonTracking").apply()
        preferences.edit().remove("com.alnotec.android.events").apply()
        preferences.edit().remove("com.alnotec.android.leadTimeInDays").apply()
        preferences.edit().remove("com.alnotec.android.maxBookHour").apply()
        preferences.edit().remove("com.alnotec.android.maxPartySize").apply()
        preferences.edit().remove("com.alnotec.android.minBookHour").apply()
        preferences.edit().remove("com.alnotec.android.minPartySize").apply()
        preferences.edit().remove("com.alnotec.android.occasions").apply()
        preferences.edit().remove("com.alnotec.android.regToken").apply()
        preferences.edit().remove("com.alnotec.android.specialDates").apply()
        preferences.edit().remove("com.alnotec.android.wines").apply()
        preferences.edit().remove("com.alnotec.android.searchFilters").apply()
        preferences.edit().remove("com.alnotec.android.serviceTypes").apply()
        preferences.edit().remove("com.alnotec.android.searchHints").apply()
    }

    /**
     * Stores a message to cache
     */
    fun saveMessage(snackBarMessage: SnackBarMessage) {
        // The message is written on ioExecutor, so a getMessage call made right away may find
        // nothing yet.
        ioExecutor.execute {
            // Text takes precedence: when it is present, only the string key is written and the
            // resource key is left as it was.
            // One edit with the colour, so a reader never finds the message without its colour.
            if (snackBarMessage.message != null) {
                preferences.edit().putString("com.alnotec.android.queuedMessage", snackBarMessage.message)
                    .putInt("com.alnotec.android.queuedMessageColor", snackBarMessage.colorRes).apply()
            } else {
                preferences.edit().putInt("com.alnotec.android.queuedMessageResource", snackBarMessage.messageRes)
                    .putInt("com.alnotec.android.queuedMessageColor", snackBarMessage.colorRes).apply()
            }
        }
    }

    /**
     * Retrieves a message from cache
     * Once read, it removes it from local cache
     */
    fun getMessage(): SnackBarMessage? {
        // An integer key that was never written reads as 0 here. Combined with the check below, a
        // resource value of 0 with no text counts as no message.
        val messageRes = preferences.getInt("com.alnotec.android.queuedMessageResource", 0)
        val message = preferences.getString("com.alnotec.android.queuedMessage", null)
        val colorRes = preferences.getInt("com.alnotec.android.queuedMessageColor", 0)

        // Reading consumes the message: all three keys are cleared before the result is built, so
        // a second call returns null until saveMessage runs again.
        preferences.edit().remove("com.alnotec.android.queuedMessageResource").apply()
        preferences.edit().remove("com.alnotec.android.queuedMessage").apply()
        preferences.edit().remove("com.alnotec.android.queuedMessageColor").apply()

        // Example: if saveMessage stored only text, messageRes reads 0 and message is non-null, so
        // the message is returned. If nothing was stored, both checks fail and the result is null.
        return if (messageRes > 0 || message != null) {
            SnackBarMessage(messageRes, message, colorRes)
        } else {
            null
        }
    }

    /**
     * Delete message from cache
     */
    fun deleteMessage() {
        // Unlike getMessage, which clears as it reads, this clears in the background without
        // returning anything.
        ioExecutor.execute {
            preferences.edit().remove("com.alnotec.android.queuedMessageResource").apply()
            preferences.edit().remove("com.alnotec.android.queuedMessage").apply()
            preferences.edit().remove("com.alnotec.android.queuedMessageColor").apply()
        }
    }

    /**
     * Save a recent venue search to cache
     */
    fun saveRecentVenue(searchResult: SearchResult) {
        ioExecutor.execute {
            // The read, change and write all happen inside one executor task, so the stored list
            // is rebuilt from whatever this task reads at the moment it runs.
            var savedSearches = getRecentVenues()
            if (savedSearches == null) {
                savedSearches = ArrayList()
            }
            var toDelete: SearchResult? = null
            // Finds the saved entry with the same id. If more than one matches, the last match is
            // the one removed.
            for (search in savedSearches) {
                if (searchResult.id == search.id) {
                    toDelete = search
                }
            }
            if (toDelete != null) {
                savedSearches.remove(toDelete)
            }
            // A repeated search is removed and then appended, which moves it to the end. The end
            // of the list is therefore the most recent entry.
            savedSearches.add(searchResult)
            // Example: with 10 saved entries and a new id, the list grows to 11, and index 0, the
            // oldest, is dropped to return to 10. A repeated id keeps the size unchanged, so
            // nothing is dropped.
            if (savedSearches.size > MAX_SAVED_SEARCHED) {
                savedSearches.removeAt(0)
            }
            preferences.edit().putString("com.alnotec.android.savedSearches", gson.toJson(savedSearches))
                .apply()
        }
    }

    /**
     * Get saved recent venue searches from cache
     */
    fun getRecentVenues(): ArrayList<SearchResult>? {
        val recentVenues = preferences.getString("com.alnotec.android.savedSearches", null)
        val searchResultsType = RecentVenuesType().type
        // Returns null rather than an empty list when nothing has been saved yet, and
        // saveRecentVenue relies on that to start a new list.
        return if (recentVenues != null) gson.fromJson(recentVenues, searchResultsType) else null
    }

    /**
     * Delete recent venues from cache
     */
    fun deleteRecentVenues() {
        ioExecutor.execute {
            // Storing null under a key removes it in SharedPreferences, so getRecentVenues returns
            // null afterwards.
            preferences.edit().putString("com.alnotec.android.savedSearches", null).apply()
        }
    }

    /**
     * Save a collection id to cache
     */
    fun saveCollectionId(collectionId: Int) {
        ioExecutor.execute {
            preferences.edit().putInt("com.alnotec.android.savedCollectionId", collectionId).apply()
        }
    }

    /**
     * Retrieve a collection id from cache
     */
    fun getCollectionId(): Int? {
        // The default of -1 marks a missing id, so any stored value of 0 or more counts as present
        // and negative values come back as null.
        val id = preferences.getInt("com.alnotec.android.savedCollectionId", -1)
        return if (id >= 0) {
            id
        } else {
            null
        }
    }

    /**
     * Save a collection name to cache
     */
    fun saveCollectionName(collectionName: String) {
        ioExecutor.execute {
            preferences.edit().putString("com.alnotec.android.savedCollectionName", collectionName).apply()
        }
    }

    /**
     * Retrieve a collection name from cache
     */
    fun getCollectionName(): String? {
        return preferences.getString("com.alnotec.android.savedCollectionName", null)
    }

    /**
     * Save a collection image to cache
     */
    fun saveCollectionImage(collectionImage: String) {
        ioExecutor.execute {
            preferences.edit().putString("com.alnotec.android.savedCollectionImage", collectionImage).apply()
        }
    }

    /**
     * Retrieve a collection image from cache
     */
    fun getCollectionImage(): String? {
        return preferences.getString("com.alnotec.android.savedCollectionImage", null)
    }

    /**
     * Delete a collection and its content from cache
     */
    fun deleteCollection() {
        // Removes name, id and image together, so the three collection getters all return null or
        // empty afterwards.
        ioExecutor.execute {
            preferences.edit().remove("com.alnotec.android.savedCollectionName").apply()
            preferences.edit().remove("com.alnotec.android.savedCollectionId").apply()
            preferences.edit().remove("com.alnotec.android.savedCollectionImage").apply()
        }
    }

    /**
     * Save venue ids to cache
     */
    fun saveVenueIds(term: String, saveValues: List<Int>) {
        ioExecutor.execute {
            preferences.edit().putString("com.alnotec.android.searchTerm", term).apply()
            // The ids are stored as a JSON array under a key separate from the term, and the two
            // writes use separate edits.
            preferences.edit().putString(
                "com.alnotec.android.searchIds",
                gson.toJson(saveValues, SaveVenueIdsType().type)
            ).apply()
        }
    }

    /**
     * Retrieve venue ids from cache
     */
    fun getVenueIds(): Pair<String?, List<String>?> {
        val term = preferences.getString("com.alnotec.android.searchTerm", null)
        val ids = preferences.getString("com.alnotec.android.searchIds", null)
        // Gson returns null for a null string, so before any save the result is a pair of two
        // nulls.
        return Pair(term, gson.fromJson(ids, VenueIdsType().type))
    }

    /**
     * Delete saved venues from cache
     */
    fun deleteVenueIds() {
        ioExecutor.execute {
            preferences.edit().remove("com.alnotec.android.searchTerm").apply()
            preferences.edit().remove("com.alnotec.android.searchIds").apply()
        }
    }

    /**
     * Save search radius to cache
     */
    fun saveSearchRadius(radius: Int) {
        ioExecutor.execute {
            preferences.edit().putInt("com.alnotec.android.locationRadius", radius).apply()
        }
    }

    /**
     * Retrieve search radius from cache
     */
    fun getSearchRadius(): Int {
        return preferences.getInt("com.alnotec.android.locationRadius", 0)
    }

    /**
     * Delete search radius from cache
     */
    fun deleteSearchRadius() {
        ioExecutor.execute {
            preferences.edit().remove("com.alnotec.android.locationRadius").apply()
        }
    }

    /**
     * Save lat long to cache
     */
    fun saveLocationLatLng(latLng: LatLng?) {
        ioExecutor.execute {
            // latLng?.latitude.toString() turns a null LatLng into the text "null".
            // getLocationLatLng then fails to parse that text and returns null.
            preferences.edit().putString("com.alnotec.android.locationLatitude", latLng?.latitude.toString())
                .apply()
            preferences.edit().putString("com.alnotec.android.locationLongitude", latLng?.longitude.toString())
                .apply()
        }
    }

    /**
     * Retrieve lat long from cache
     */
    fun getLocationLatLng(): LatLng? {
        var latLng: LatLng? = null
        val lat = preferences.getString("com.alnotec.android.locationLatitude", null)
        val long = preferences.getString("com.alnotec.android.locationLongitude", null)
        // Both keys must be present. Any parse failure is swallowed, so a bad stored value gives
        // null rather than an exception.
        if (lat != null && long != null) {
            try {
                latLng = LatLng(lat.toDouble(), long.toDouble())
            } catch (e: Exception) {
                // No-op
            }
        }
        return latLng
    }

    /**
     * Delete saved lat long from cache
     */
    fun deleteLocationLatLng() {
        ioExecutor.execute {
            preferences.edit().remove("com.alnotec.android.locationLatitude").apply()
            preferences.edit().remove("com.alnotec.android.locationLongitude").apply()
        }
    }

    /**
     * Save party size to cache
     */
    fun savePartySize(partySize: Int) {
        // A party size of 0 or below is ignored completely: neither the LiveData nor preferences
        // change.
        if (partySize > 0) {
            // postValue updates observers on the main thread, so this method may be called from
            // any thread. The disk write follows separately on ioExecutor.
            partySizeLiveData.postValue(partySize)
            ioExecutor.execute {
                preferences.edit().putInt("com.alnotec.android.partySize", partySize).apply()
            }
        }
    }

    /**
     * Retrieve party size from cache
     */
    fun getPartySize(): LiveData<Int> {
        // If no party size was ever saved, the value is 2. Calling setValue here means this method
        // must run on the main thread.
        val partySize = preferences.getInt("com.alnotec.android.partySize", 2)
        partySizeLiveData.value = partySize
        return partySizeLiveData
    }

    /**
     * Save day to cache
     */
    fun saveDay(day: LocalDate?) {
        if (day != null) {
            dayLiveData.postValue(day)
            ioExecutor.execute {
                preferences.edit().putString("com.alnotec.android.day", day.toLocalString).apply()
            }
        }
    }

    /**
     * Retrieve day from cache, falling back to today for missing or past days
     */
    fun getDay(): LiveData<LocalDate> {
        val dayString = preferences.getString("com.alnotec.android.day", null)
        // A missing or unparsable day falls back to today's date.
        val day = (if (dayString != null) dayString.localDate else null) ?: LocalDate.now()
        // A day of today or later is kept, and a past day is replaced with today. Example: a day
        // saved three days ago comes back as today, but the stored string stays unchanged until
        // the next saveDay.
        if (day.compareTo(LocalDate()) >= 0) {
            dayLiveData.value = day
        } else {
            dayLiveData.value = LocalDate.now()
        }
        return dayLiveData
    }

    /**
     * Save location id to cache
     */
    fun saveLocationId(locationId: String?) {
        locationLiveData.postValue(locationId)
        // The calendar map comes from the stored config and is keyed by location id. If the map
        // exists but has no entry for this id, the lead time posted is null. If no config has been
        // saved, the lead time is left alone.
        val map = getConfigCalendar()
        if (map != null) {
            leadTimeLiveData.postValue(map[locationId])
        }
        ioExecutor.execute {
            // A null id stored with putString removes the key, so getLocationId then returns null.
            preferences.edit().putString("com.alnotec.android.locationId", locationId).apply()
        }
    }

    /**
     * Retrieve location id from cache
     */
    fun getLocationId(): LiveData<String?> {
        val locationId = preferences.getString("com.alnotec.android.locationId", null)
        locationLiveData.value = locationId
        return locationLiveData
    }

    /**
     * Delete location id from cache
     */
    fun deleteLocationId() {
        // Only the location is cleared; any lead time that was posted earlier for that location
        // stays in leadTimeLiveData.
        locationLiveData.postValue(null)
        ioExecutor.execute {
            preferences.edit().remove("com.alnotec.android.locationId").apply()
        }
    }

    /**
     * Save lead time to cache
     */
    fun saveLeadTime(leadTime: Int?) {
        // A null lead time falls back to the config value, or to 10 if the config has none.
        // Example: saveLeadTime(null) with a stored config value of 14 posts and saves 14. The
        // result goes under a separate key from the config value.
        val saveValue = leadTime ?: preferences.getInt("com.alnotec.android.leadTimeInDays", 10)
        leadTimeLiveData.postValue(saveValue)
        ioExecutor.execute {
            preferences.edit().putInt("com.alnotec.android.leadTime", saveValue).apply()
        }
    }

    /**
     * Retrieve lead time from cache
     */
    fun getLeadTime(): LiveData<Int?> {
        // Reads the key written by saveLeadTime, not the config key, and returns 10 when it was
        // never saved. Must run on the main thread because of setValue.
        val leadTime = preferences.getInt("com.alnotec.android.leadTime", 10)
        leadTimeLiveData.value = leadTime
        return leadTimeLiveData
    }

    /**
     * Save a venue id to cache
     */
    fun saveVenueId(venueId: String?) {
        ioExecutor.execute {
            preferences.edit().putString("com.alnotec.android.venueId", venueId).apply()
        }
    }

    /**
     * Retrieve venue id from cache
     */
    fun getVenueId(): String? {
        return preferences.getString("com.alnotec.android.venueId", null)
    }

    /**
     * Save user to cache
     */
    fun saveUser(userRaw: UserRaw) {
        ioExecutor.execute {
            // The image path goes to preferences, and the user row and select flag go to their own
            // stores, all in the same executor task.
            preferences.edit().putString("com.alnotec.android.imagepath", userRaw.profile_image_url).apply()
            userDao.saveUsers(listOf(convertUser(userRaw)))
            // The flag is true only when the raw value equals exactly 1. Any other value,
            // including a missing one, clears it.
            setIsUserSelectMember(userRaw.resy_select == 1)
        }
    }

    /**
     * Save user to cache
     */
    fun saveUser(user: ProfileModel) {
        ioExecutor.execute {
            preferences.edit().putString("com.alnotec.android.imagepath", user.profileImageID).apply()
            userDao.saveUsers(listOf(convertUser(user)))
            // Mirrors the overload above for a ProfileModel, applying the same rule that only 1
            // marks a select member.
            setIsUserSelectMember(user.resySelect == 1)
        }
    }

    /**
     * Retrieve user from cache
     */
    fun getUser(): LiveData<User> {
        // Returns the DAO's LiveData directly, so observers see changes made by saveUser and
        // deleteUser.
        return userDao.getUser()
    }

    /**
     * Delete user from cache
     */
    fun deleteUser() {
        ioExecutor.execute {
            userDao.deleteUsers()
        }
    }

    /**
     * Save locations to cache
     */
    fun saveLocations(locationsRaw: List<LocationConfigRaw>?) {
        ioExecutor.execute {
            // convertLocations receives the list as given, so how a null list is handled is up to
            // that function.
            locationDao.saveLocations(convertLocations(locationsRaw))
        }
    }

    /**
     * Retrieve locations from cache
     */
    fun getLocations(): LiveData<List<Location>> {
        return locationDao.getLocations()
    }

    /**
     * Delete locations from cache
     */
    fun deleteLocations() {
        ioExecutor.execute {
            locationDao.deleteLocations()
        }
    }

    /**
     * Save reservations to cache
     */
    fun saveReservations(reservationsRaw: ReservationsRaw) {
        ioExecutor.execute {
            // The converted pair holds the venues first and the reservation slots second. Slots
            // are written before venues.
            val venuesAndReservations = convertReservationVenues(reservationsRaw)
            reservationSlotDao.saveReservations(venuesAndReservations.second)
            reservationVenueDao.saveVenues(venuesAndReservations.first)
        }
    }

    /**
     * Save favorites to cache
     */
    fun saveFavorites(favoriteVenues: FavoriteVenuesResponseV4) {
        ioExecutor.execute {
            try {
                // The whole favorites set is replaced. If the response lacks the expected fields,
                // the exception is printed and the favorites already stored are kept unchanged.
                val venues = favoriteVenues.results.venues.map { it.venue.toDbVenue }
                favoriteVenueDao.replaceVenues(venues)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Retrieve reservations from cache
     */
    fun getReservations(): LiveData<List<ReservationSlot>> {
        return reservationSlotDao.getReservations()
    }

    /**
     * Retrieve a reservation venue from cache
     */
    fun getReservationVenue(venueId: Int): LiveData<ReservationVenue> {
        // Looks up a single venue by its numeric id through the reservation venue DAO.
        return reservationVenueDao.getVenue(venueId)
    }

    /**
     * Retrieve reservation venues from cache
     */
    fun getReservationVenues(): LiveData<List<ReservationVenue>> {
        return reservationVenueDao.getVenues()
    }

    /**
     * Retrieve favorites from cache
     */
    fun getFavoritenVenues(): LiveData<List<DatabaseVenue>> {
        return favoriteVenueDao.getFavoriteVenues()
    }

    /**
     * Delete reservations from cache
     */
    fun deleteReservations() {
        ioExecutor.execute {
            // Clears both slots and venues in one task, undoing what saveReservations wrote.
            reservationSlotDao.deleteReservations()
            reservationVenueDao.deleteVenues()
        }
    }

    /**
     * Save notifications to cache
     */
    fun saveNotifications(notifications: NotificationRaw) {
        ioExecutor.execute {
            notificationDao.saveNotifications(convertNotifications(notifications))
        }
    }

    /**
     * Retrieve notifications from cache
     */
    fun getNotifications(): LiveData<List<Notification>> {
        return notificationDao.getNotifications()
    }

    /**
     * Retrieve notifications for a venue and party size from cache
     */
    fun getNotifications(venueId: Int, partySize: Int): LiveData<List<Notification>> {
        // Narrows the stored notifications to one venue and party size, with the filtering done by
        // the DAO.
        return notificationDao.getNotifications(venueId, partySize)
    }

    /**
     * Delete notifications from cache
     */
    fun deleteNotifications() {
        ioExecutor.execute {
            notificationDao.deleteNotifications()
        }
    }

    /**
     * Delete user data from cache
     */
    fun deleteAllData() {
        // Clears only the stored user. Tokens, config, search history and the other DAO tables are
        // left in place.
        deleteUser()
    }
}
