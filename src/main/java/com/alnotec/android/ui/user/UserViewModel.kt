/*
 * Builds the user dashboard as one list of reservation, notification and favorite-venue rows under
 * fixed headers, and also exposes favorite-venue data, the current user and the bottom-sheet
 * actions for a chosen reservation. Each repository source that getListItems attaches to the
 * shared shortList mediator rewrites only its own slice of the mutable itemList and posts the
 * whole list sorted by item type, so slices from different sources coexist. Favorite venues live
 * in one set whose favorite flags are flipped by the favorite-manager streams subscribed at
 * construction and disposed in onCleared. Distances to favorites exist only after getLocation has
 * delivered a user location.
 */
package com.alnotec.android.ui.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import com.alnotec.android.R
import com.alnotec.android.ResySchedulers
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.local.reservationvenue.DatabaseVenue
import com.alnotec.android.data.local.reservationvenue.ReservationVenue
import com.alnotec.android.data.local.user.User
import com.alnotec.android.data.remote.model.reservations.convertReservationVenues
import com.alnotec.android.ui.favorite.FavoriteVenueManager
import com.alnotec.android.ui.favorite.FavoriteVenuePresentation
import com.alnotec.android.ui.favorite.FavoritesData
import com.alnotec.android.ui.resysnackbar.SnackBarMessage
import com.alnotec.android.ui.user.favorites.FavoriteVenueItem
import com.alnotec.android.ui.user.favorites.FavoriteVenueItemHeader
import com.alnotec.android.ui.user.notifications.NotificationEmptyItem
import com.alnotec.android.ui.user.notifications.NotificationHeaderItem
import com.alnotec.android.ui.user.notifications.NotificationItem
import com.alnotec.android.ui.user.reservations.ReservationEmptyItem
import com.alnotec.android.ui.user.reservations.ReservationHeaderItem
import com.alnotec.android.ui.user.reservations.ReservationItem
import com.alnotec.android.utils.DistanceUtil
import com.alnotec.android.utils.date.isWeekendFriSat
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import org.joda.time.DateTimeConstants
import org.joda.time.LocalDateTime
import org.joda.time.Minutes

/**
 * Viewmodel that allows for retrieval of user reservation data.
 *
 * [getListItems] provides access to the [ReservationListItem] list to generate the user dashboard
 */
class UserViewModel(
    private val repository: ResyRepository,
    private val favoriteManager: FavoriteVenueManager
) :
    ViewModel() {

    companion object {
        const val TAG = "UserViewModel"
        const val ACTION_CONFIRM = 0
        const val ACTION_GUESTS = 1
        const val ACTION_DIRECTIONS = 2
        const val ACTION_CALENDAR = 3
        const val ACTION_REQUEST = 4
        const val ACTION_RESY_PAY = 5
        const val ACTION_CLOSE = 6
        /**
         * Caps how many past reservations that have an action get their own row; with 1, a second
         * such reservation does not get a row and instead makes the reservation header show its
         * button.
         */
        const val MAX_PAST_RESERVATIONS = 1
        const val PAST_RESERVATION_DELAY = 3
    }

    /**
     * Set only by updateBottomSheet, together with reservationOptions, so observers can pair the
     * options with the reservation they belong to.
     */
    private val selectedReservation = MutableLiveData<ReservationSlot>()
    /**
     * Shared backing list for the dashboard; each process method removes and re-adds only its own
     * item types and returns a sorted copy, leaving the other sections in place.
     */
    private var itemList: ArrayList<ReservationListItem> = ArrayList()
    /**
     * Venue cache keyed by id, filled from both reservation responses so processShortReservations
     * can attach a venue to each slot; a later response overwrites entries with the same id and no
     * entry is ever removed.
     */
    private var venueList: MutableMap<Int, ReservationVenue> = LinkedHashMap()
    /**
     * Insertion-ordered set shared by the dashboard and getFavoriteVenues; unfavoriting only
     * clears the flag in place, so such venues stay in the set with favorite set to false.
     */
    private var favoriteVenueListData: MutableSet<DatabaseVenue> = LinkedHashSet()
    /**
     * Stays null until getLocation's source emits; while it is null every favorite's distance is
     * null.
     */
    private var userLocation: LatLng? = null

    private val favoriteVenueList = MutableLiveData<FavoritesData>()
    /**
     * A var because setReservationOptions can swap in another instance, after which
     * updateBottomSheet posts only to the new one.
     */
    private var reservationOptions = MutableLiveData<List<Int>>()
    /**
     * Single mediator that every dashboard source posts to; each post replaces the whole list.
     */
    private val shortList = MediatorLiveData<List<ReservationListItem>>()

    /**
     * Latest sorted slots from each response; processShortReservations concatenates upcoming
     * before past.
     */
    private val upcoming: MutableList<ReservationSlot> = ArrayList()
    private val past: MutableList<ReservationSlot> = ArrayList()

    private val favAdded: Disposable
    private val favRemoved: Disposable

    fun getFavoriteManager(): FavoriteVenueManager {
        return favoriteManager
    }

    fun getRepository(): ResyRepository {
        return repository
    }

    // Initialize empty reservation header and notification header items
    init {
        // getUser and processShortReservations look these headers up by class, so they must be
        // present before any source emits.
        itemList.add(ReservationHeaderItem())
        itemList.add(NotificationHeaderItem())

        // Register listeners for when a favorite venue is added or removed
        favAdded = favoriteManager.onFavoriteAdded()
            .compose(ResySchedulers.flowableDefault())
            .subscribeBy(
                onNext = { favVanueId: Int ->
                    favoriteVenueListData.filter { it.id == favVanueId }
                        .forEach {
                            it.favorite = true
                        }

                    favoriteVenueList.postValue(getFavData())
                })

        // Mirror of favAdded that clears the flag; errors are swallowed by the empty onError.
        favRemoved = favoriteManager.onFavoriteRemoved()
            .compose(ResySchedulers.flowableDefault())
            .subscribeBy(
                onError = { },
                onNext = { favVanueId: Int ->
                    favoriteVenueListData.filter { it.id == favVanueId }
                        .forEach {
                            it.favorite = false
                        }

                    favoriteVenueList.postValue(getFavData())
                })
    }

    fun getSelectedReservation(): MutableLiveData<ReservationSlot> {
        return selectedReservation
    }

    fun getFavoriteVenueList(): MutableLiveData<FavoritesData> {
        return favoriteVenueList
    }

    fun getReservationOptions(): MutableLiveData<List<Int>> {
        return reservationOptions
    }

    fun setReservationOptions(reservationOptions: MutableLiveData<List<Int>>) {
        this.reservationOptions = reservationOptions
    }

    fun getShortList(): MediatorLiveData<List<ReservationListItem>> {
        return shortList
    }

    fun getFavRemoved(): Disposable {
        return favRemoved
    }

    fun getFavAdded(): Disposable {
        return favAdded
    }

    /**
     * Counts only venues whose favorite is true, and gives each venue a distance only when both
     * the user location and the venue's geo exist. sortedBy puts null distances first, e.g.
     * distances 5, null, 2 come out as null, 2, 5.
     */
    private fun getFavData(): FavoritesData {
        var positiveFavs = favoriteVenueListData.count { it.favorite == true }
        return FavoritesData(positiveFavs,
            favoriteVenueListData.map {
                val distance: Float? =
                    userLocation?.run {
                        it.location?.geo?.let { geo ->
                            DistanceUtil.distanceFrom(
                                this,
                                LatLng(
                                    geo.lat,
                                    geo.lon
                                )
                            )
                        }
                    }
                FavoriteVenuePresentation(it,
                    distance
                )
            }
                .sortedBy { it.distance })
    }

    override fun onCleared() {
        super.onCleared()
        favAdded.dispose()
        favRemoved.dispose()
    }

    /**
     * Provides a [ReservationListItem] list when data is present
     */
    fun getListItems(): LiveData<List<ReservationListItem>> {
        // Each response is converted into a pair of venues and slots, and the venues are cached in
        // venueList as a side effect; a null response or body yields two empty lists, so the
        // observer then clears upcoming.
        val upcomingData =
            Transformations.map(
                repository.service.getUserReservations(
                    "upcoming",
                    "asc",
                    limit = 3
                )
            ) { r ->
                if (r?.body != null) {
                    val venues =
                        convertReservationVenues(r.body)
                    venueList.putAll(venues.first.associateBy { it.id })

                    venues
                } else {
                    Pair(emptyList(), emptyList())
                }
            }

        // Same mapping as upcomingData for the three most recent past reservations.
        val pastData =
            Transformations.map(
                repository.service.getUserReservations(
                    "past",
                    "desc",
                    limit = 3
                )
            ) { r ->
                if (r?.body != null) {
                    val venues =
                        convertReservationVenues(r.body)
                    venueList.putAll(venues.first.associateBy { it.id })

                    venues
                } else {
                    Pair(emptyList(), emptyList())
                }
            }

        // false sorts before true, so slots still ahead come first, each group ordered by minutes
        // from now ascending. With now at 12:00, slots at 14:00, 12:30 and 11:00 give 12:30 (30),
        // 14:00 (120), then 11:00.
        shortList.addSource(upcomingData) {
            val currentTime = LocalDateTime.now()
            val upcomingComparator =
                compareBy<ReservationSlot> { it.dateTime.isBefore(currentTime) }

            val sortedNewList = it.second.sortedWith(
                upcomingComparator.thenBy {
                    Minutes.minutesBetween(currentTime, it.dateTime).minutes
                }
            )
            upcoming.clear()
            upcoming.addAll(sortedNewList)

            shortList.postValue(processShortReservations())
        }

        // Slots that are already over come first, ordered by minutes since they started so the
        // most recent leads; slots still ahead go last. With now at 12:00, 09:00 (180) and 11:30
        // (30) give 11:30 then 09:00.
        shortList.addSource(pastData) {
            val currentTime = LocalDateTime.now()
            val pastComparator =
                compareBy<ReservationSlot> { it.dateTime.isAfter(currentTime) }

            val sortedNewList =
                it.second.sortedWith(pastComparator.thenBy {
                    Minutes.minutesBetween(it.dateTime, currentTime).minutes
                })

            past.clear()
            past.addAll(sortedNewList)

            shortList.postValue(processShortReservations())
        }

        // A null data list is treated as empty, which produces the empty-notifications row.
        shortList.addSource(repository.getNotifications()) {
            shortList.postValue(processNotifications(it.data.orEmpty()))
        }

        // Adds the loaded venues to the shared set and also refreshes favoriteVenueList; the
        // favorite rows are rebuilt even when data is null.
        shortList.addSource(repository.getFavoriteVenues()) {
            it.data?.run {
                this@UserViewModel.favoriteVenueListData.addAll(
                    this
                )
                this@UserViewModel.favoriteVenueList.postValue(getFavData())
            }
            shortList.postValue(processFavoriteVenues(getFavData()))
        }

        return shortList
    }

    /**
     * Provides the user's favorite venues as [FavoritesData] when data is present
     */
    fun getFavoriteVenues(): LiveData<FavoritesData> {
        // Each call makes a new mediator, but it grows the same favorites set that the dashboard
        // uses.
        val favoritesData = MediatorLiveData<FavoritesData>()

        favoritesData.addSource(
            repository.getFavoriteVenues()
        ) {
            it.data?.run {
                this@UserViewModel.favoriteVenueListData.addAll(
                    this
                )
            }

            favoritesData.postValue(getFavData())
        }

        return favoritesData
    }

    /**
     * Stores the location and recomputes distances for the venues currently in the set; a null
     * emission clears all distances.
     */
    fun getLocation(): LiveData<FavoritesData> {
        val favoritesData = MediatorLiveData<FavoritesData>()

        favoritesData.addSource(
            repository.getUserLocation()
        ) {
            userLocation = it

            favoritesData.postValue(getFavData())
        }

        return favoritesData
    }

    /**
     * Provides the current [User] and updates the notification header with the user's Resy Select state
     */
    fun getUser(): LiveData<User> {
        // After posting the user, sets the notification header's resySelect flag, which is false
        // when the user or its flag is null, and reposts the sorted list so the header redraws.
        val data = MediatorLiveData<User>()

        data.addSource(repository.getUser(true)) {
            data.postValue(it.data)

            val notificationItem =
                itemList.filterIsInstance<NotificationHeaderItem>().firstOrNull()

            notificationItem?.run {
                notificationItem.resySelect = it.data?.resySelect ?: false
                shortList.postValue(itemList.sortedWith(compareBy { it.itemType }))
            }

        }

        return data
    }

    fun isUserSelectMember(): Boolean {
        return repository.isUserSelectMember()
    }

    /**
     * Exposes a [LiveData] object which provides the repository's pending message, if any,
     * to the fragment observing the object.
     *
     * @return the [LiveData] object providing messages
     */
    fun getMessage(): LiveData<SnackBarMessage> {
        // The repository is read once at call time; if it has no message, the returned LiveData
        // never emits.
        val data = MediatorLiveData<SnackBarMessage>()

        repository.getMessage()?.run { data.postValue(this) }

        return data
    }

    /**
     * Selects the given [reservationSlot] and posts the bottom sheet options for it
     */
    fun updateBottomSheet(reservationSlot: ReservationSlot) {
        // Options follow a fixed order: directions, calendar, then edit special request only for
        // non-blank text (null, empty or whitespace gives add), then ResyPay only when the venue
        // enables it. A blank request at a ResyPay venue gives four options ending with add
        // request and add ResyPay.
        val options = ArrayList<Int>()

        options.add(R.string.user_reservation_actions_directions)

        options.add(R.string.user_reservation_actions_calendar)

        reservationSlot.specialRequest?.run {
            if (isNotBlank()) {
                options.add(R.string.user_reservation_actions_edit_special_request)
            } else {
                options.add(R.string.user_reservation_actions_add_special_request)
            }
        } ?: options.add(R.string.user_reservation_actions_add_special_request)

        if (reservationSlot.venue?.enableResyPay == true) {
            options.add(R.string.user_reservation_actions_add_resypay)
        }

        selectedReservation.postValue(reservationSlot)
        reservationOptions.postValue(options)
    }

    /**
     * Rebuilds the reservation section from upcoming and past.
     */
    private fun processShortReservations(): List<ReservationListItem> {
        val tempReservationList = ArrayList<ReservationListItem>()

        for (item in itemList) {
            // Every RESERVATIONS_EMPTY or RESERVATION item is dropped and rebuilt from upcoming and past on each
            // call, so these types must cover every row this method adds.
            if (item.itemType == ReservationListItem.TYPE.RESERVATION) {
                tempReservationList.add(item)
            } else if (item.itemType == ReservationListItem.TYPE.RESERVATIONS_EMPTY) {
                tempReservationList.add(item)
            }
        }

        // Removes the existing reservation items before they are added again
        itemList.removeAll(tempReservationList)

        val fullList = listOf(upcoming, past).flatten()

        if (fullList.isEmpty()) {
            // Adds an empty reservation item
            itemList.add(ReservationEmptyItem())
        } else {
            var pastCount = 0

            for (item in fullList) {

                // Slots whose venue was never cached get a null venue.
                item.venue = venueList[item.venueId]

                // Pastness comes from the slot itself, not from the list it came from, so an
                // upcoming slot whose time has passed is handled as past.
                if (!item.isReservationPast()) {
                    itemList.add(ReservationItem(item))
                } else {
                    // Past slots without an action, or beyond the cap, get no row. With past slots
                    // A and B having actions and C without, only A is shown and B and C set
                    // showButton, which this method only ever sets to true.
                    if (!item.hasAction() || pastCount >= MAX_PAST_RESERVATIONS) {
                        // Update Header to show button
                        itemList.filterIsInstance<ReservationHeaderItem>()
                            .forEach {
                                it.showButton = true
                            }
                    } else {
                        pastCount++
                        item.isPast = true
                        itemList.add(ReservationItem(item))
                    }
                }
            }
        }

        // The sort is stable, so section order follows the itemType ordering and rows of one type
        // keep their insertion order.
        return itemList.sortedWith(compareBy { it.itemType })
    }

    private fun processFavoriteVenues(favoritesData: FavoritesData): List<ReservationListItem> {
        // Replaces the favorites section with a fresh header and a single item that carries the
        // whole favorites list.
        itemList.removeAll { it is FavoriteVenueItemHeader || it is FavoriteVenueItem }

        itemList.addAll(
            arrayOf(
                FavoriteVenueItemHeader(getFavData()),
                FavoriteVenueItem(getFavData())
            )
        )

        return itemList.sortedWith(compareBy { it.itemType })
    }

    /**
     * Rebuilds the notification section; an empty list yields one empty row, otherwise one row per
     * group.
     */
    private fun processNotifications(notifications: List<Notification>): List<ReservationListItem> {
        val tempNotificationList = ArrayList<ReservationListItem>()

        for (item in itemList) {
            if (item.itemType == ReservationListItem.TYPE.NOTIFICATION) {
                tempNotificationList.add(item)
            } else if (item.itemType == ReservationListItem.TYPE.NOTIFICATIONS_EMPTY) {
                tempNotificationList.add(item)
            }
        }

        itemList.removeAll(tempNotificationList)

        if (notifications.isEmpty()) {
            itemList.add(NotificationEmptyItem())
        } else {
            // Group the notifications by venue and party size
            val notificationItems =
                notifications.groupBy {
                    // Grouping has two states, with and without a previously chosen day
                    it.day?.run {
                        if (it.day.isWeekendFriSat()) {
                            withDayOfWeek(DateTimeConstants.FRIDAY)
                        }

                        // Notifications with a day are keyed by venue id and party size, e.g.
                        // venue 12 with 4 guests gives "12_4"; every notification without a day
                        // falls into one null-keyed group.
                        return@run "${it.venueId}_${it.partySize}"

                    } ?: null
                }

            // groupBy keeps groups in order of first appearance, so rows follow the notification
            // order.
            for (notificationItem in notificationItems) {
                itemList.add(NotificationItem(notificationItem.value))
            }
        }

        return itemList.sortedWith(compareBy { it.itemType })
    }

    private fun listContainsPair(
        notificationValues: List<Pair<Int, Int>>,
        venueId: Int,
        partySize: Int
    ): Boolean {
        // True when any pair has venueId as its first value and partySize as its second.
        val result = notificationValues.filter { it.first == venueId }.filter { it.second == partySize }

        return result.isNotEmpty()
    }


    /**
     * Removes the matching slot from upcoming only and rebuilds the reservation section; a null
     * slot does nothing and the venue cache is left untouched.
     */
    fun onCancelled(reservationSlot: ReservationSlot?) {
        reservationSlot?.run {
            upcoming.removeAll { it.id == this.id }
            shortList.postValue(processShortReservations())
        }
    }
}
