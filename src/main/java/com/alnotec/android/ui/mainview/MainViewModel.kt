/*
 * Holds the state of a venue finder screen and turns user choices into paged venue searches.
 * `search`, `onRefinements` and `updateShiftFilter` each change one shared `FinderQuery` and post
 * it to `finderQuery`. `result` then maps it to either a collection lookup or a finder lookup in
 * `ResyRepository`, and `venues`, `networkState` and `refreshState` follow the newest `Result`.
 * Notification streams from `NotifyManager` edit venues in the current paged list in place and
 * post the changed venue. The `init` block chains user location into location config, locations
 * and deviceLatLng, and it also starts a timer that rolls the selected day over after 2 am.
 */
package com.alnotec.android.ui.mainview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import com.google.android.gms.maps.model.LatLng
import com.alnotec.android.ResySchedulers
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.arch.Consumable
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.Status
import com.alnotec.android.data.local.config.SearchFilter
import com.alnotec.android.data.local.location.Location
import com.alnotec.android.data.local.mainview.CollectionQuery
import com.alnotec.android.data.local.mainview.FinderQuery
import com.alnotec.android.data.local.notification.notify
import com.alnotec.android.data.local.search.Collection
import com.alnotec.android.data.remote.CusineV4
import com.alnotec.android.data.remote.NeighborhoodV4
import com.alnotec.android.data.remote.NetworkState
import com.alnotec.android.data.remote.Refinement
import com.alnotec.android.data.remote.Refinements
import com.alnotec.android.data.remote.Result
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.data.remote.model.venuesearch.request.GeoUser
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchGeo
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchSlotFilter
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchStruct
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchVenueFilter
import com.alnotec.android.events.Event
import com.alnotec.android.events.VenueEventWrapper
import com.alnotec.android.models.CityResultsModel
import com.alnotec.android.models.find.Slot
import com.alnotec.android.models.find.Venue
import com.alnotec.android.notify.NotifyManager
import com.alnotec.android.notify.SlotsToAvailableSlots
import com.alnotec.android.searchv2.AutoCompletePlaceFull
import com.alnotec.android.searchv2.CollectionData
import com.alnotec.android.searchv2.KeywordSearch
import com.alnotec.android.searchv2.NearMe
import com.alnotec.android.searchv2.SearchInitialize
import com.alnotec.android.searchv2.SearchInitializeState
import com.alnotec.android.utils.DateFormatUtil
import com.alnotec.android.utils.primative.mileMeters

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import java.util.UUID
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class MainViewModel(
        val repository: ResyRepository,
        val resyService: ResyService,
        val notifyManager: NotifyManager,
        val tracker: ResyMixpanelTracker
) : ViewModel() {
    companion object {
        val radius: Int = 50
    }

    /**
     * Last refinements handed to `onRefinements`, possibly null; `clearRefinement` and
     * `onOpenSearchClicked` read them back.
     */
    private var _refinements: Refinements? = null

    /**
     * Set from the user location source in `init`; `search` and the default branch of
     * `onRefinements` check `isInitialized` before touching it.
     */
    private lateinit var deviceLatLng: LatLng
    private var filterList: List<SearchFilter>? = null
    val userLocation = MediatorLiveData<LatLng>()
    /**
     * Tables-available slots parked for another day until the list for that day loads; see the
     * `venues` observer.
     */
    private var pendingTablesAvailable: SlotsToAvailableSlots? = null
    /**
     * Single query object created lazily by `search`; later calls change its fields and post the
     * same instance again, so it is null until the device location is known.
     */
    private var query: FinderQuery? = null
    /**
     * Search centre last passed to `search`; it ranks below a query's `baseLatLng` and above the
     * device location when `result` picks a location.
     */
    private var searchLatLng: LatLng? = null

    val status = MutableLiveData<Status>()
    var locationConfig = MediatorLiveData<List<Location>>()
    var locations = MediatorLiveData<CityResultsModel>()
    val refinement = MediatorLiveData<String>()
    val collection = MediatorLiveData<Collection?>()
    /**
     * Handed to the repository lookups in `result`, which fill it; the notify handlers and
     * `updateVenue` post it again after changing venues.
     */
    val concurrentVenues = MutableLiveData<ConcurrentVenues>()
    val showUserProfile = MutableLiveData<Consumable<Boolean>>()
    val leadTime = MediatorLiveData<Int>()

    private val onOpenSearch = MutableLiveData<Consumable<SearchInitializeState>>()
    private val onGoToLocation = MutableLiveData<LatLng>()

    private var selectedPartySize: Int = 2
    private var selectedDay = DateFormatUtil.getDayFromDate(DateFormatUtil.stripTimeFromDate(DateFormatUtil.getCurrentDate()))

    /**
     * Every post here re-runs the `result` mapping, so it starts a new repository lookup.
     */
    private var finderQuery = object : MutableLiveData<FinderQuery>() {
        public override fun setValue(value: FinderQuery?) {
            super.setValue(value)
        }

        public override fun postValue(value: FinderQuery?) {
            super.postValue(value)
        }
    }
    private val filterLiveData: MutableLiveData<String?> = MutableLiveData()
    private val venueChangesMutable = MutableLiveData<Venue>()

    private val tablesAvailable = MutableLiveData<Consumable<SlotsToAvailableSlots>>()

    /**
     * Runs for each added notification, and only when a paged list is loaded. Venues whose
     * `resyId` matches gain the notify entry, and their matching notification slots are flagged
     * set.
     */
    private val notifyAdded = notifyManager.onAdded()
            .compose(ResySchedulers.flowableDefault())
            .subscribe({ notification ->
                val paged = result.value?.pagedList?.value ?: return@subscribe
                // Venues are changed in place inside the loaded list, so no new list is built.
                val changedVenues = paged.filter { it.resyId == notification.venueId }
                changedVenues.forEach { venue ->
                    venue.notifies = venue.notifies ?: arrayListOf()
                    val notifies = venue.notifies ?: return@subscribe
                    notifies.add(notification.notify)

                    // Slots match on day and service period. A notification slot without a day
                    // does not match.
                    venue.slots
                            .filter { it.isNotification && it.day?.localDate == notification.day && it.servicePeriod == notification.servicePeriod }
                            .forEach { it.isSet = true }
                }

                // Only the first changed venue is reported, even if several share the id.
                changedVenues.firstOrNull()?.let { changedVenue ->
                    venueChangesMutable.postValue(changedVenue)
                }

            }) {}

    /**
     * Undoes what `notifyAdded` does: it drops notify entries and clears the set flag on matching
     * notification slots.
     */
    private val notifyRemoved = notifyManager.onRemoved()
            .compose(ResySchedulers.flowableDefault())
            .subscribe({ notification ->
                result.value?.pagedList?.value?.let { paged ->
                    val changedVenues = paged.filter { it.resyId == notification.venueId }
                    changedVenues.forEach { venue ->
                        venue.notifies?.removeAll { it.serviceTypeId == notification.servicePeriod && it.day == notification.day.toLocalString }
                        venue.slots
                                .filter { it.isNotification && it.day?.localDate == notification.day && it.servicePeriod == notification.servicePeriod }
                                .forEach { it.isSet = false }
                    }

                    // Posts again with the changed paged list as the venues, so observers of
                    // `concurrentVenues` see the update.
                    concurrentVenues.postValue(concurrentVenues.value!!.copy(venues = paged))
                    changedVenues.firstOrNull()?.let { changedVenue ->
                        venueChangesMutable.postValue(changedVenue)
                    }
                }
            }) {}

    /**
     * Handles tables-available pushes, keyed on the day of the first available slot. If that day
     * is not the day being viewed, the slots are parked and the search moves to that day.
     * Otherwise they are posted at once.
     */
    private val tabsAvailable = notifyManager.onTablesAvailable()
            .compose(ResySchedulers.flowableDefault())
            .subscribe({ slots ->
                val slot: Slot = slots.availableSlots.firstOrNull() ?: return@subscribe

                // Nothing happens if the slot has no day or no query exists yet.
                val localDate = slot.day?.localDate ?: return@subscribe
                val currentDay = query?.day?.localDate ?: return@subscribe

                // Example: the query is on one day and the slot is on the next. The query day
                // becomes the next day, the day, party size and filter are saved, and a new search
                // runs. The parked slots are posted after that list arrives.
                if (localDate != currentDay) {
                    pendingTablesAvailable = slots
                    val currentQuery = query ?: return@subscribe
                    currentQuery.day = localDate.toLocalString
                    saveDay(localDate)
                    savePartySize(currentQuery.partySize)
                    saveFilter(currentQuery.shiftFilter)
                    search(
                            day = localDate.toLocalString,
                            seats = currentQuery.partySize,
                            shiftFilter = currentQuery.shiftFilter,
                            structControl = currentQuery.structControl,
                            searchLatLng = searchLatLng)
                } else {
                    // Same day as the current list: the slots are delivered directly.
                    tablesAvailable.postValue(Consumable(slots))
                }
            }) {}

    /**
     * Maps each posted query to a repository `Result`. A null query maps to null, and the switch
     * maps below then expose no source.
     */
    val result: LiveData<Result<Venue>> = Transformations.map(finderQuery) {

        if (it != null) {
            // Location precedence: the refinement's `baseLatLng`, then `searchLatLng`, then the
            // device location.
            val location = it.baseLatLng ?: searchLatLng ?: deviceLatLng

            it.latitude = location.latitude
            it.longitude = location.longitude

            // A collection lookup is used only when a stored collection id, a location code, a day
            // and a party size are all present.
            val collectionQuery = checkForCollection(it.partySize, it.day)
            if (collectionQuery != null) {
                val collection = Collection(repository.getCollectionId(), repository.getCollectionName(), repository.getCollectionImage(), null, null)
                // The refinement label is cleared and the collection is shown in its place.
                refinement.postValue(null)
                this.collection.postValue(collection)
                repository.getCollectionVenues(collectionQuery, location, concurrentVenues)

            } else {
                // A joined venue id list switches sorting from "distance" to "given", so results
                // keep the order of the ids.
                it.venueId = checkForVenueIds()
                if (it.venueId != null) {
                    it.sortType = "given"
                } else {
                    it.sortType = "distance"
                }
                repository.getFinderResults(it, location, concurrentVenues)
            }

        } else {
            null
        }
    }

    /**
     * Each new paged list gets an observeForever observer. When slots are parked, they are posted
     * 150 ms after the list changes. The observer removes itself in that case and is otherwise
     * removed when the next list arrives.
     */
    val venues: LiveData<PagedList<Venue>> = Transformations.switchMap(result){
        // The observer attached to the previous paged list is detached first, so only the newest
        // list is watched.
        venuesObserver?.let { (list, old) -> list.removeObserver(old) }
        it?.pagedList?.apply {
            val observer = object : Observer<PagedList<Venue>> {
                override fun onChanged(t: PagedList<Venue>?) {
                    // When nothing is parked, list changes are ignored and the observer stays
                    // until the next list.
                    if (pendingTablesAvailable != null) {
                        Single.just(pendingTablesAvailable!!)
                                .delay(150, TimeUnit.MILLISECONDS)
                                .compose(ResySchedulers.singleDefault())
                                .subscribe({
                                    // The parked slots are cleared before they are posted, so a
                                    // later list change does not deliver them twice.
                                    pendingTablesAvailable = null
                                    tablesAvailable.postValue(Consumable(it))

                                    // Self-removal after delivery; otherwise the detach on the
                                    // next `result` does it.
                                    this@apply.removeObserver(this)
                                }) {}
                    }
                }
            }

            // `observeForever` needs no lifecycle, which is why `venuesObserver` is kept for
            // removal here and in `onCleared`.
            this.observeForever(observer)
            venuesObserver = Pair(this, observer)
        }
    }

    val networkState: LiveData<NetworkState> = Transformations.switchMap(result) {
        it?.networkState
    }
    val refreshState: LiveData<NetworkState> = Transformations.switchMap(result) { it?.refreshState }

    private var venuesObserver: Pair<LiveData<PagedList<Venue>>, Observer<PagedList<Venue>>>? = null
    private var locationConfigSource: LiveData<*>? = null
    private var locationsSource: LiveData<*>? = null
    private var leadTimeConfigSource: LiveData<*>? = null
    private var twoAmDisposable: Disposable? = null

    init {
        // Each new user location rebuilds the location config and locations sources for those
        // coordinates.
        userLocation.addSource(repository.getUserLocation()) { latLng ->
            userLocation.postValue(latLng)

            // The old source is removed before the new one is added, so results for an earlier
            // location can't overwrite newer ones.
            locationConfigSource?.let { locationConfig.removeSource(it) }
            locationConfig.addSource(
                    repository.getLocationsConfig(latLng.latitude, latLng.longitude).also { locationConfigSource = it })
            { resource ->
                if (resource.status == Status.SUCCESS) {
                    // Only successful loads are posted, sorted by name; loading and error states
                    // leave the last value in place.
                    locationConfig.postValue(resource.data?.sortedBy { it.name })
                }
            }

            locationsSource?.let { locations.removeSource(it) }
            locations.addSource(
                    repository.getLocations(latLng.latitude, latLng.longitude).also { locationsSource = it })
            { resource ->
                if (resource.status == Status.SUCCESS) {
                    // The saved location code feeds `getLocationId`, which drives `leadTime` and
                    // the queries' location code.
                    repository.saveLocationId(resource.data?.`in`?.location?.code)
                    locations.postValue(resource.data)
                }
            }

            if (latLng != null) {
                deviceLatLng = latLng
            }
        }

        // Each change of location id attaches the config source again and drops the previous one.
        leadTime.addSource(repository.getLocationId()) { locationId ->
            leadTimeConfigSource?.let { leadTime.removeSource(it) }
            leadTime.addSource(repository.getConfig().also { leadTimeConfigSource = it }) { resource ->
                resource.data?.let { config ->
                    locationId?.let {
                        // A per-location calendar entry wins; without one, the config's default
                        // `leadTimeInDays` is used.
                        val lead = config.calendar?.get(it) ?: config.leadTimeInDays
                        leadTime.postValue(lead)
                    }
                    // With no location id, the default lead time is posted.
                    if (locationId == null) {
                        leadTime.postValue(config.leadTimeInDays)
                    }
                }
            }
        }

        twoAmDelay()
    }

    /**
     * Schedules a one-shot timer for 2 am tomorrow, then schedules itself again after firing. The
     * timer keeps the seconds and milliseconds of the current time.
     */
    private fun twoAmDelay() {
        val now = DateTime()
        // Example: at 22:30:15 the target is 02:00:15 the next day, a 3.5 h delay. At 01:00 the
        // target is 02:00 of the next day, 25 h away.
        val twoAm = DateTime().plusDays(1).withHourOfDay(2).withMinuteOfHour(0)
        twoAmDisposable = Single.timer(twoAm.millis - now.millis, TimeUnit.MILLISECONDS)
                .compose(ResySchedulers.singleDefault())
                .subscribe { aLong, throwable ->
                    aLong?.let {

                        val today = LocalDate()
                        // The day is rolled forward only if the selected day string differs from
                        // today's.
                        if (today.toLocalString != selectedDay) {
                            onDay(today)
                            saveDay(today)
                        }

                        twoAmDelay()
                    }
                }
    }

    fun isUserSelectMember() = repository.isUserSelectMember()

    /**
     * A new mediator is built per call, each with its own config source attached.
     */
    fun getPartySizeRange(): LiveData<Pair<Int, Int>> {
        val data = MediatorLiveData<Pair<Int, Int>>()
        data.addSource(
                repository.getConfig()
        ) { resource ->
            resource.data?.let {
                // The pair is posted only when both min and max party size are set; otherwise
                // nothing is posted.
                data.postValue(Pair(it.minPartySize ?: return@let, it.maxPartySize ?: return@let))
            }
        }

        return data
    }

    fun getFilters(): LiveData<List<SearchFilter>> {
        val data = MediatorLiveData<List<SearchFilter>>()
        data.addSource(
                repository.getConfig()
        ) { resource ->
            resource.data?.let {
                data.postValue(it.searchFilters)
            }
        }

        return data
    }

    fun saveDay(day: LocalDate) {
        repository.saveDay(day)
    }

    fun tablesAvailable(): LiveData<Consumable<SlotsToAvailableSlots>> {
        return tablesAvailable
    }

    fun getDay() = repository.getDay()

    fun savePartySize(count: Int) {
        repository.savePartySize(count)
    }

    fun getPartySize() = repository.getPartySize()

    /**
     * This only updates the filter value; the running query is not changed. `updateShiftFilter`
     * applies a filter to the search.
     */
    fun saveFilter(filter: String?) {
        filterLiveData.postValue(filter)
    }

    fun getFilter(): LiveData<String?> {
        return filterLiveData
    }

    fun saveVenueId(venueId: String?) {
        repository.saveVenueId(venueId)
    }

    /**
     * Does nothing until the device location has arrived. The first call creates the query from
     * the device location, the selected party size and day, the current location id and sort
     * "distance". `structControl` is used only at that point.
     */
    fun search(
            day: String,
            seats: Int,
            shiftFilter: String?,
            structControl: String?,
            searchLatLng: LatLng?) {

        if (this::deviceLatLng.isInitialized) {

            if (query == null) {
                query = FinderQuery(
                        deviceLatLng.latitude,
                        deviceLatLng.longitude,
                        selectedPartySize,
                        selectedDay,
                        null,
                        repository.getLocationId().value,
                        deviceLatLng,
                        shiftFilter,
                        structControl,
                        "distance",
                        null,
                        null,
                        null)
            }
            // This centre is stored whether or not it is null, so a null argument makes `result`
            // fall back to the device location.
            this.searchLatLng = searchLatLng
            query?.apply {
                this.day = day
            }
            query?.apply {
                this.partySize = seats
            }

            query?.apply {
                this.shiftFilter = shiftFilter
            }
            // Posts the same query object again, which triggers `result` even when only its fields
            // changed.
            finderQuery.postValue(query)
        }
    }

    fun saveLocationLatLng(location: LatLng) {
        repository.saveLocationLatLng(location)
    }

    fun saveRadius(radius: Int) {
        repository.saveSearchRadius(radius)
    }

    /**
     * Builds the query for the stored collection, using the current filter value as the shift
     * filter. A missing collection id, location code, day or party size gives null, and `result`
     * then uses the finder path.
     */
    private fun checkForCollection(partySize: Int?, day: String?): CollectionQuery? {
        val collectionId = repository.getCollectionId()
        val locationCode = repository.getLocationId().value
        val shiftFilter = filterLiveData.value

        return if (collectionId != null && locationCode != null && day != null && partySize != null) {
            CollectionQuery(null,
                    locationCode,
                    collectionId,
                    day,
                    partySize,
                    shiftFilter)
        } else null
    }

    private fun checkForVenueIds(): String? {
        // Returns null when no venue ids are stored. A single id becomes the refinement label and
        // clears the collection. The id list is joined with commas, e.g. a list of "a" and "b"
        // gives "a,b".
        val (singleId, idList) = repository.getVenueIds() ?: return null
        if (singleId != null) {
            refinement.postValue(singleId)
            collection.postValue(null)
        }
        return idList?.joinToString(separator = ",")
    }

    /**
     * Clears explicit venue ids and the struct search, then re-applies the refinements without the
     * keyword. The location refinement stays, unless keepLocation is false (a city picked in the
     * drawer), so that the search takes the centre given since.
     */
    @JvmOverloads
    fun clearRefinement(keepLocation: Boolean = true) {
        // Dropping both the venue ids and the struct search lets the refinements rebuilt below
        // decide the next search alone.
        query?.apply {
            this.venueId = null
        }
        query?.apply {
            venueSearch = null
        }

        this.refinement.postValue(null)
        this.collection.postValue(null)

        // With no earlier refinements, an empty `Refinements` is used.
        val refinements = (_refinements ?: Refinements()).copy(keywordRefinement = null)
        onRefinements(if (keepLocation) refinements else refinements.copy(locationRefinement = null))
    }

    fun getVenueChanges(): LiveData<Venue> = venueChangesMutable

    /**
     * Copies the favorite flag onto every loaded venue with the same `resyId`. The same holder is
     * posted again so observers refresh.
     */
    fun updateVenue(venue: Venue) {
        val paged = concurrentVenues.value ?: return

        for (pagedVenue in paged.venues.filter { it.resyId == venue.resyId }) {
            pagedVenue.favorite = venue.favorite
        }

        concurrentVenues.postValue(paged)
    }

    fun updateShiftFilter(filter: String?) {
        // Stored collection and venue ids are cleared before the post, since `result` reads them
        // when choosing a lookup.
        repository.clearCollection()
        repository.clearVenueIds()
        filterLiveData.postValue(filter)
        query?.apply {
            this.shiftFilter = filter
        }
        finderQuery.postValue(query)
    }

    /**
     * Searches again only when a query exists, both arguments are non-null and either value
     * differs from the query. Days are compared as yyyy-MM-dd strings. The search keeps the
     * query's shift filter and clears the search centre.
     */
    fun checkFilterForUpdates(day: LocalDate?, partySize: Int?) {
        if (query != null) {
            val differentPartySize = partySize != null && query!!.partySize != partySize
            val differentDays = day != null && query!!.day != DateTimeFormat.forPattern("yyyy-MM-dd").print(day)

            if ((differentDays || differentPartySize) && partySize != null && day != null) {
                search(
                        day = DateTimeFormat.forPattern("yyyy-MM-dd").print(day),
                        seats = partySize,
                        shiftFilter = query?.shiftFilter,
                        structControl = null,
                        searchLatLng = null
                )
            }
        }
    }

    /**
     * Returns at once, and the wrapper is filled later. The venue detail is fetched first because
     * the event request needs its location code and slug. On error, the stack trace is printed and
     * the wrapper gets no value.
     */
    fun loadEvent(venue: Venue, numSeats: Int, event: Event): LiveData<VenueEventWrapper> {
        val wrapper = MutableLiveData<VenueEventWrapper>()

        resyService.getVenueSingle(venue.resyId)
                .compose(ResySchedulers.singleBg())
                .flatMap { detailVenue ->
                    resyService
                            .getEvent(detailVenue.location.code, detailVenue.urlSlug, event.urlSlug, numSeats, null)
                            .map { result -> Pair(detailVenue, result.response()!!.body()!!.event) }
                }
                .subscribe({
                    // The passed venue is copied with the detail's slug and location code, so
                    // later calls can address it.
                    wrapper.postValue(
                            VenueEventWrapper(
                                    it.first,
                                    venue.copy(urlSlug = it.first.urlSlug, locationCode = it.first.location.code),
                                    it.second,
                                    numSeats,
                                    event.date,
                                    null))
                }, { error ->
                    error.printStackTrace()
                })
        return wrapper
    }

    /**
     * Builds a struct search from the keyword and location refinements. Steps that set the query's
     * base location are collected as callbacks and run on the query at the end. Nothing is posted
     * when no query exists yet.
     */
    fun onRefinements(v: Refinements? = null) {
        val refinements = v ?: Refinements()
        this._refinements = v

        val builder = VenueSearchStruct.Builder()

        val keywordRefinement: Refinement? = refinements.keywordRefinement
        val locationRefinement: Refinement? = refinements.locationRefinement
        // Without a keyword and outside a neighborhood, the plain finder search is used; the
        // struct is built but not stored.
        val isSearchDefaultLocation =
                refinements.keywordRefinement == null && locationRefinement !is NeighborhoodV4

        val callbacks = mutableListOf<(FinderQuery) -> Unit>()

        // A new random session token is made on every call.
        val sessionToken = UUID.randomUUID().toString()
        builder.sessionToken(sessionToken)

        var venueFilterBuilder = VenueSearchVenueFilter.Builder()

        // Keyword Filter
        when(keywordRefinement) {
            // With no keyword refinement, no query text or venue filter is added.
            null -> {}
            is KeywordSearch -> {
                builder.query(keywordRefinement.keyword)
            }
            is CusineV4 -> {
                venueFilterBuilder.cuisine(keywordRefinement.value)
            }
            is Collection -> {
                venueFilterBuilder.collectionId(keywordRefinement.id.toString())
            }
            is CollectionData -> {
                venueFilterBuilder.collectionId(keywordRefinement.id.toString())
            }
        }

        // Locations Filter
        val geoBuilder = VenueSearchGeo.Builder()

        // Each location kind sets either a geo circle or a location code filter, and records the
        // base location that `result` should use.
        when(locationRefinement) {
            is AutoCompletePlaceFull -> {
                val latLng = locationRefinement.latLng
                geoBuilder.latitude(latLng.latitude)
                        .longitude(latLng.longitude)
                        .radius(30.mileMeters)

                callbacks.add {
                    it.baseLatLng = locationRefinement.latLng
                }
            }
            is NeighborhoodV4 -> {

                // The location code filter and base location are set only when the neighborhood
                // carries a location code; the neighborhood name filter is added on its own when
                // present.
                locationRefinement.meta?.location?.code?.let {
                    venueFilterBuilder.locationCode(it)
                    callbacks.add {
                        locationRefinement.location?.let { latLng ->
                            it.baseLatLng = latLng
                        }
                    }
                }

                locationRefinement.value?.let {
                    venueFilterBuilder.neighborhood(it)
                }
            }
            is Location -> {
                venueFilterBuilder.locationCode(locationRefinement.code)
                callbacks.add {
                    // A `Location` refinement must carry both coordinates, or the `!!` throws.
                    it.baseLatLng = LatLng(locationRefinement.latitude!!, locationRefinement.longitude!!)
                }
            }
            is NearMe -> {
                // For near-me searches, the geo centre and the user position are both set to the
                // same coordinates.
                geoBuilder
                        .latitude(locationRefinement.loc.latitude)
                        .longitude(locationRefinement.loc.longitude)
                        .user(GeoUser.Builder()
                                .latitude(locationRefinement.loc.latitude)
                                .longitude(locationRefinement.loc.longitude).build())

                callbacks.add {
                    it.baseLatLng = locationRefinement.loc
                }

                geoBuilder.radius(30.mileMeters)
            }
            else -> {
                // Callbacks run in order, so this reset is overridden by the search centre set
                // below.
                callbacks.add {  it.baseLatLng = null }

                // With neither a search centre nor a device location, the method returns here. The
                // refinements stored above are kept, but no query is posted.
                val searchCenter = searchLatLng ?: if (this::deviceLatLng.isInitialized) deviceLatLng else return
                geoBuilder
                        .latitude(searchCenter.latitude)
                        .longitude(searchCenter.longitude)
                        .radius(30.mileMeters)

                callbacks.add {
                    it.baseLatLng = LatLng(searchCenter.latitude, searchCenter.longitude)
                }
            }
        }
        builder.geo(geoBuilder.build())

        builder.venueFilter(venueFilterBuilder.build())


        // Availability is set to false, and the slot filter carries only the query's day and party
        // size when they are set.
        builder.availability(false)
        val dateBuilder = VenueSearchSlotFilter.Builder()
        query?.day?.let {
            dateBuilder.day(it)
        }

        query?.partySize?.let {
            dateBuilder.partySize(it)
        }
        builder.slotFilter(dateBuilder.build())

        // Nothing is posted while the query is null, such as before the first `search`.
        query?.apply {
            for (callback in callbacks) {
                callback(this)
            }


            // The default search keeps only a `Location` refinement's code; the struct search is
            // cleared.
            if (isSearchDefaultLocation) {
                val location: Location? = locationRefinement as? Location
                this.venueSearch = null
                if (location != null) {
                    this.location = location.code
                } else {
                    this.location = null
                }

            } else {
                this.venueSearch = builder
            }

            finderQuery.postValue(this)
        }
    }

    /**
     * Snapshots the selected party size, the day, the chosen entry mode and the current
     * refinements for the search screen.
     */
    fun onOpenSearchClicked(init: SearchInitialize = SearchInitialize.KEYWORD) {
        onOpenSearch.postValue(Consumable(
                SearchInitializeState(
                        selectedPartySize,
                        selectedDay.localDate,
                        init,
                        _refinements)))
    }

    fun onOpenSearch(): LiveData<Consumable<SearchInitializeState>> = onOpenSearch

    fun onGoToLocation(): LiveData<LatLng> = onGoToLocation

    fun onResume() {
        if (_refinements == null) {
            val location = userLocation.value

        }
    }

    /**
     * Only the selected value changes. An existing query keeps its party size until `search` is
     * called with it.
     */
    fun onPartySize(partySize: Int) {
        this.selectedPartySize = partySize
    }

    /**
     * The day is stored as a string via `toLocalString`; the 2 am rollover compares against it.
     */
    fun onDay(day: LocalDate) {
        this.selectedDay = day.toLocalString
    }

    fun onSendSpecialRequest(
            resyToken: String,
            request: String,
            occasion: String) {
        // Fire and forget: the result and any error are both ignored.
        resyService.postReservationSpecialRequestRx(resyToken, request, occasion)
                .compose(ResySchedulers.singleBg())
                .subscribe { _, _ ->  }
    }

    fun showUserProfile() {
        showUserProfile.postValue(Consumable(true))
    }

    /**
     * Disposes the notification and timer subscriptions and detaches the forever observer, so
     * nothing holds the view model after it is cleared.
     */
    override fun onCleared() {
        notifyAdded.dispose()
        notifyRemoved.dispose()
        tabsAvailable.dispose()
        twoAmDisposable?.dispose()
        venuesObserver?.let { (list, observer) -> list.removeObserver(observer) }
        super.onCleared()
    }
}
