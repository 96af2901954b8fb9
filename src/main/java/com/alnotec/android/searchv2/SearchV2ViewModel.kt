/*
 * Drives a two-panel search screen where the user picks a keyword refinement (free text, cuisine
 * or collection) and a location refinement (neighborhood, city, autocomplete place or near-me).
 * Every UI event mutates the single mutable SearchV2State and then calls getPost, which recomputes
 * section visibility and posts that same object to stateLiveData. Device location updates arrive
 * through the mediator set up in init and trigger loadLocation and loadPopularCities. Those calls
 * fill in the user's location code and the popular cities, and findNeighborhoodsAndCuisines then
 * starts a venue search, a collections fetch and findVenues, each writing into state and posting
 * again. Place text goes to Places autocomplete with results cached per uppercased query, and
 * refinement changes and opened venues are also emitted, wrapped in Consumable, on onRefinements
 * and onVenue.
 */
package com.alnotec.android.searchv2

import android.text.style.TextAppearanceSpan
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.arch.Consumable
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.local.location.Location
import com.alnotec.android.data.local.userlocation.ResyLocationService
import com.alnotec.android.data.remote.CusineV4
import com.alnotec.android.data.remote.NeighborhoodV4
import com.alnotec.android.data.remote.RefinementsPresentation
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.SearchVenueV4
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.data.remote.model.location.LocationConfigRaw
import com.alnotec.android.data.remote.model.location.convertLocations
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchGeo
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchStruct
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchVenueFilter
import com.alnotec.android.models.find.Venue
import com.alnotec.android.utils.primative.mileMeters
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.LocalDateTime
import timber.log.Timber
import java.util.Locale

/**
 * Dependencies come in through the constructor; app is also handed to Places.createClient below
 * and used to style prediction text, so Places must be initialized before this view model is
 * built.
 */
class SearchV2ViewModel(val app: ResyApplication,
                        val recentSearchesDao: RecentLocationSearchesDao,
                        val resyService: ResyService,
                        val resyLocationService: ResyLocationService,
                        val recentSearchVenueDao: RecentSearchVenueDao,
                        val repository: ResyRepository) : ViewModel() {

    /**
     * One mutable state object for the whole screen; getPost posts this same instance, so
     * observers hold a reference whose fields keep changing after delivery.
     */
    internal var state: SearchV2State = SearchV2State(recentLocationSearches = emptyList())
    /**
     * Shared by every autocomplete request, passed as a string to venue searches, and attached to
     * the next fetchPlace; onPlaceClicked replaces it after use, which starts a new session.
     */
    internal var token = AutocompleteSessionToken.newInstance()
    private val client: PlacesClient = Places.createClient(app)
    /**
     * Each disposable holds the latest request of one kind; the method starting a request disposes
     * the previous one first, so only the newest response writes into state.
     */
    private var searchCollections: Disposable? = null
    private var locationDisposable: Disposable? = null
    private var openDisposable: Disposable? = null
    private var popularCitiesDissposable: Disposable? = null
    /**
     * Fed by the location service in init; a MediatorLiveData only listens to its sources while it
     * has an active observer, which userLocationObserver provides.
     */
    private val userLocation = MediatorLiveData<LatLng>()

    /**
     * Does nothing itself; it exists only so observeForever keeps the mediator active.
     */
    private val userLocationObserver = Observer<LatLng> { }

    /**
     * Receives the Venue mapped from finder results after onVenueClicked succeeds.
     */
    internal val onVenue: MutableLiveData<Consumable<Venue>> = MutableLiveData()
    fun onVenue(): LiveData<Consumable<Venue>> = onVenue

    /**
     * Emits the current refinements whenever a keyword or location refinement is chosen or
     * cleared.
     */
    internal val onRefinements = MutableLiveData<Consumable<RefinementsPresentation>>()
    fun onRefinements(): LiveData<Consumable<RefinementsPresentation>> = onRefinements

    /**
     * Stores the type so onVenueClicked can later read its day and party size. KEYWORD opens the
     * keyword panel; any other value opens the location panel. Both refinements are copied from
     * type.refinement, so a null refinement clears them.
     */
    fun initialize(type: SearchInitializeState) {
        state.initialize = type
        when(type.initialize) {
            SearchInitialize.KEYWORD -> {
                state.locationSearch = false
                state.keywordSearch = true
            }
            else -> {
                state.keywordSearch = false
                state.locationSearch = true
            }
        }

        state.searchQueryV2.keywordRefinement = type.refinement?.keywordRefinement
        state.searchQueryV2.locationRefinement = type.refinement?.locationRefinement
        getPost()
    }

    fun onInitialized() {
        // Clears only the nested field; state.initialize itself stays set, so the guard in
        // onVenueClicked keeps passing.
        state.initialize?.initialize = null
    }

    private val popularCitiesMapper1 : ((List<LocationConfigRaw>) -> (List<LocationConfigRaw>)) = {
        it
    }

    /**
     * Converts the raw location configs into Location values for the popular cities section.
     */
    private val popularCitiesMapper2 : ((List<LocationConfigRaw>) -> (List<Location>)) = {
        convertLocations(it)
    }

    private val loadPopularCitiesOnError : ((Throwable) -> Unit) = {
        it.printStackTrace()
    }

    /**
     * Disposing before the null check means a missing user location still cancels any request in
     * flight. On success the converted cities replace state.popularCities and the state is
     * reposted, which can make that section visible in location mode.
     */
    private fun loadPopularCities() {
        popularCitiesDissposable?.dispose()
        val userLocation = state.userLocation ?: return
        popularCitiesDissposable = resyService.getLocationConfigRx(userLocation.latitude, userLocation.longitude)
                .compose(ResySchedulers.singleBg())
                .map(popularCitiesMapper1)
                .map(popularCitiesMapper2)
                .subscribeBy(loadPopularCitiesOnError, onSuccess = {
            state.popularCities = it
            getPost()
        })

    }

    private val loadLocationOnError : ((Throwable) -> Unit) = {
        it.printStackTrace()
    }

    /**
     * Resolves the user's coordinates to a location code. A response without a location keeps the
     * previous userlocationCode, but findNeighborhoodsAndCuisines runs either way; the null check
     * above makes the two non-null assertions hold.
     */
    private fun loadLocation() {
        if (state.userLocation == null) {
            return
        }
        locationDisposable?.dispose()
        locationDisposable = resyService.getLocationsRx(state.userLocation?.latitude!!, state.userLocation?.longitude!!)
                .compose(ResySchedulers.singleBg())
                .subscribeBy(loadLocationOnError, onSuccess = {
                    val loc = it.`in`?.location
                    loc?.let {
                        state.userlocationCode = it
                    }
                    findNeighborhoodsAndCuisines()
                })
    }

    /**
     * Finds the location whose code equals id among the converted configs and makes it both the
     * override location and the location refinement. If no code matches, nothing in state changes
     * and nothing is emitted.
     */
    fun onAnnouncementLocation(id: String) {
        repository.service.getLocationConfigRx(0.0, 0.0)
                .compose(ResySchedulers.singleBg())
                .subscribe { list, _ ->
                    val loc = list?.let { convertLocations(it) }?.firstOrNull { it.code == id }
                    loc?.let {
                        state.userOverrideLocation = it
                        state.searchQueryV2.locationRefinement = loc
                        findNeighborhoodsAndCuisines()
                        onRefinements.postValue(Consumable(state.searchQueryV2.refinements))
                    }
                }
    }

    /**
     * Written only by getPost through postValue, so posts made in quick succession may reach
     * observers as just the latest one.
     */
    private val stateLiveData: MutableLiveData<SearchV2State> = MutableLiveData()
    fun state(): LiveData<SearchV2State> = stateLiveData

    /**
     * Holds the venue search started by findNeighborhoodsAndCuisines.
     */
    private var searchDisposable: Disposable? = null

    /**
     * Switching panels only flips the two mode flags; getPost then picks the matching set of
     * visible sections.
     */
    fun onKeywordFocused() {
        state.keywordSearch = true
        state.locationSearch = false
        getPost()
    }

    fun onLocationFocused() {
        state.keywordSearch = false
        state.locationSearch = true
        getPost()
    }

    /**
     * Stores the trimmed text as the query used by getBaseQuery, then reruns the searches on every
     * change, short texts included.
     */
    fun onKeywordText(text: String) {
        val t = text.trim()
        state.searchQueryV2.query = t

        // More than two characters moves INITIALIZE or OUT_ANIMATION to BEGIN_ANIMATION and leaves
        // BEGIN_ANIMATION or ANIMATED as they are; for example " ab " trims to "ab", length 2, and
        // goes to OUT_ANIMATION.
        if (t.length > 2) {
            when (state.animate.keywordSearch) {
                SearchAnimationState.INITIALIZE -> {
                    state.animate.keywordSearch = SearchAnimationState.BEGIN_ANIMATION
                }
                SearchAnimationState.OUT_ANIMATION -> {
                    state.animate.keywordSearch = SearchAnimationState.BEGIN_ANIMATION
                }
                else -> {
                }
            }
        } else {
            state.animate.keywordSearch = SearchAnimationState.OUT_ANIMATION
        }

        state.locationSearch = false
        state.keywordSearch = true
        getPost()
        findNeighborhoodsAndCuisines()
    }

    /**
     * The query holds the trimmed text, while the KeywordSearch refinement keeps the text as
     * given.
     */
    fun onKeywordEntered(text: String) {
        onKeywordText(text)
        state.searchQueryV2.keywordRefinement = KeywordSearch(text)
        onRefinements.postValue(Consumable(state.searchQueryV2.refinements))
    }

    /**
     * Autocomplete runs only for trimmed text of three or more characters; shorter text only
     * updates the flags, the animation and the visible state.
     */
    fun onLocationText(text: String) {
        val t = text.trim()

        state.locationSearch = true
        state.keywordSearch = false

        // The location threshold is one character lower than the keyword one: "ab" begins the
        // location animation but not the keyword one.
        if (t.length > 1) {
            when (state.animate.locationSearch) {
                SearchAnimationState.INITIALIZE -> {
                    state.animate.locationSearch = SearchAnimationState.BEGIN_ANIMATION
                }
                SearchAnimationState.OUT_ANIMATION -> {
                    state.animate.locationSearch = SearchAnimationState.BEGIN_ANIMATION
                }
                else -> {
                }
            }
        } else {
            state.animate.locationSearch = SearchAnimationState.OUT_ANIMATION
        }

        // Emptying the field drops the chosen place so it no longer shows as selected.
        if (t.isEmpty()) {
            state.location.selectedPlace = null
            state.location.selectedPlaceFull = null
        }

        getPost()

        if (t.length < 3) {
            return
        }
        state.location.query = t

        // getPost always returns true, so this reposts the state and returns exactly when
        // predictions for the uppercased query are already cached.
        if (getPost() && state.location.places[t.toUpperCase(Locale.getDefault())] != null) {
            return
        }

        request = FindAutocompletePredictionsRequest.builder()
                .setSessionToken(token)
                .setQuery(t)
                .build()

        client.findAutocompletePredictions(request!!)
                .addOnSuccessListener {

                    state.location.failure = false
                    // The cache key is uppercased with the default locale, so "Soho" and "SOHO"
                    // share one entry; each prediction keeps its id and full text styled with
                    // white_bold.
                    state.location.places[t.toUpperCase(Locale.getDefault())] = it.autocompletePredictions.map {
                        AutocompletePlace(it.placeId, it.getFullText(TextAppearanceSpan(app, R.style.white_bold)))
                    }
                    state.location.lastPlaces = state.location.places[t.toUpperCase(Locale.getDefault())] ?: emptyList()

                    getPost()
                }.addOnFailureListener {
                    // On failure the cache is left untouched and the flag lets the UI show an
                    // error state.
                    state.location.failure = true
                    it.printStackTrace()
                    getPost()
                }
    }

    /**
     * Completes the cycle begun in onLocationText: BEGIN_ANIMATION settles to ANIMATED and
     * OUT_ANIMATION returns to INITIALIZE; other states stay unchanged.
     */
    fun onLocationSearchAnimationComplete() {
        state.animate.locationSearch = when (state.animate.locationSearch) {
            SearchAnimationState.BEGIN_ANIMATION -> SearchAnimationState.ANIMATED
            SearchAnimationState.OUT_ANIMATION -> SearchAnimationState.INITIALIZE
            else -> state.animate.locationSearch
        }
    }

    /**
     * Same transitions as onLocationSearchAnimationComplete, applied to the keyword panel.
     */
    fun onKeywordSearchAnimationComplete() {
        state.animate.keywordSearch = when (state.animate.keywordSearch) {
            SearchAnimationState.BEGIN_ANIMATION -> SearchAnimationState.ANIMATED
            SearchAnimationState.OUT_ANIMATION -> SearchAnimationState.INITIALIZE
            else -> state.animate.keywordSearch
        }
    }

    /**
     * Keep the last requests built by onLocationText and onPlaceClicked.
     */
    private var request: FindAutocompletePredictionsRequest? = null
    private var fetchPlaceRequest: FetchPlaceRequest? = null

    private var venueSearchDisposable: Disposable? = null

    /**
     * Only cuisine and collection keywords become filter fields; a free-text KeywordSearch reaches
     * the search through the query instead. NearMe and AutoCompletePlaceFull locations set no
     * filter field here and are expressed as geo in getBaseQuery.
     */
    fun getVenueFilter() : VenueSearchVenueFilter.Builder {
        // The local state shadows the property, so the null branch below reaches the view model's
        // state through this.state.
        val state = state.searchQueryV2
        val venueFilter = VenueSearchVenueFilter.Builder()

        val keyword = state.keywordRefinement

        val location = state.locationRefinement

        when (keyword) {
            is CusineV4 -> venueFilter.cuisine(keyword.value)
            is CollectionData -> venueFilter.collectionId(keyword.id.toString())
        }

        when (location) {
            is NeighborhoodV4 -> venueFilter.neighborhood(location.value ?: "")
            is Location -> venueFilter.locationCode(location.code)
            // With no location refinement the city code falls back from the override location to
            // the device-derived code, and may end up null.
            null -> venueFilter.locationCode(this.state.userOverrideLocation?.code ?: this.state.userlocationCode?.code)
        }

        return venueFilter
    }

    /**
     * Runs the same search as getBaseQuery but with the location code cleared, so hits are bounded
     * by geo and the remaining filters only.
     */
    private fun findVenues() {
        val state = state.searchQueryV2
        val search = getBaseQuery()
        val venueFilter = getVenueFilter()

        venueFilter.locationCode(null)

        // Replaces the filter getBaseQuery already set with the one whose location code was
        // cleared.
        search.venueFilter(venueFilter.build())

        venueSearchDisposable?.dispose()

        venueSearchDisposable = resyService.getVenueV4Search(search.build())
                .compose(ResySchedulers.singleBg())
                .subscribeBy(findVenuesOnError, onSuccess = {
                    this.state.lastSearchResultHits = it.search.hits.map {
                        // Each hit becomes a SearchVenueV4 stamped with the current time.
                        SearchVenueV4(
                            cuisine = it.cuisine,
                            currencySymbol = it.currency_symbol,
                            neighborhood = it.neighborhood,
                            name = it.name,
                            id = it.id,
                            images = it.images,
                            resySelect = it.resy_select,
                            locality = it.locality,
                            priceRangeId = it.price_range_id,
                            location = it.location,
                            latLng = it.geo,
                            inserted = LocalDateTime.now(),
                            rating = it.rating)
                        }
                        getPost()
                    })
    }

    /**
     * Assembles the query text, session token, venue filter and geo; availability is always
     * requested as false.
     */
    fun getBaseQuery() : VenueSearchStruct.Builder {
        val state = state.searchQueryV2
        val location = state.locationRefinement

        val search = VenueSearchStruct.Builder()
        search.query(state.query)
        search.sessionToken(token.toString())
        search.venueFilter(getVenueFilter().build())
        search.availability(false)

        val geo = VenueSearchGeo.Builder()

        // NearMe and AutoCompletePlaceFull supply their own coordinates and a no-refinement query
        // falls back to the device location. Neighborhood or city refinements, or no refinement
        // without a known device location, leave the geo builder without coordinates.
        when (location) {
            is NearMe -> {
                geo.latitude(location.loc.latitude)
                geo.longitude(location.loc.longitude)
                geo.radius(30.mileMeters)
            }
            is AutoCompletePlaceFull -> {
                geo.latitude(location.latLng.latitude)
                geo.longitude(location.latLng.longitude)
                geo.radius(30.mileMeters)
            }
            null -> {
                val userLocation = this.state.userLocation
                if (userLocation != null) {
                    geo.latitude(userLocation.latitude)
                    geo.longitude(userLocation.longitude)
                    geo.radius(30.mileMeters)
                }
            }
        }

        search.geo(geo.build())

        return search
    }

    /**
     * Only an ApiException is logged, with its status code; any other failure is dropped.
     */
    private val onPlaceClickedFailure : ((Exception) -> Unit) = {
        if (it is ApiException) {
            Timber.e("Place not found: ${it.statusCode}")
        }
    }

    /**
     * Returns a handler that pairs the prediction's id and text with the fetched coordinates; the
     * non-null assertion throws if the response carries no LAT_LNG. It then closes the location
     * panel, sets the place as the location refinement, emits the refinements and reruns the
     * searches.
     */
    private fun onPlaceClickedSuccess(searchPlace: AutocompletePlace) : ((FetchPlaceResponse) -> Unit) = {
        val place = it.place
        val search = AutoCompletePlaceFull(placeId = searchPlace.placeId, address = searchPlace.address.toString(), latLng = place?.latLng!!)

        state.animate.locationSearch = SearchAnimationState.OUT_ANIMATION
        state.locationSearch = false

        state.location.selectedPlaceFull = search
        state.searchQueryV2.locationRefinement = search
        getPost()
        onRefinements.postValue(Consumable(state.searchQueryV2.refinements))
        findNeighborhoodsAndCuisines()
    }

    /**
     * These handlers only print the error and leave state as it was, so earlier results remain in
     * state.
     */
    private val findNeighborhoodsCollectionsOnError : ((Throwable) -> Unit) = {
        it.printStackTrace()
    }

    private val findNeighborhoodsOnError : ((Throwable) -> Unit) = {
        it.printStackTrace()
    }

    private val findVenuesOnError : ((Throwable) -> Unit) = {
        it.printStackTrace()
    }

    /**
     * Works only with a location refinement. Without one (or with an unrecognized type) it clears
     * lastSearchResult, posts and returns before starting any request. Otherwise it starts three
     * requests: the base search for cuisines and neighborhoods, collections for the city code, and
     * findVenues.
     */
    internal fun findNeighborhoodsAndCuisines() {
        val state = state.searchQueryV2
        val location = state.locationRefinement
        val baseQuery = getBaseQuery().build()

        // Captured before the request so highlighting uses the query as it was when the search
        // started.
        val q = this.state.searchQueryV2.query

        searchDisposable?.dispose()

        val latLng = when (location) {
            is NeighborhoodV4 -> location.location
            is Location -> LatLng(location.latitude!!, location.longitude!!)
            is AutoCompletePlaceFull -> location.latLng
            is NearMe -> location.loc
            else -> {
                this.state.lastSearchResult = null
                getPost()
                return
            }
        }

        searchDisposable = resyService.getVenueV4Search(baseQuery)
                .compose(ResySchedulers.singleBg())
                .subscribeBy(findNeighborhoodsOnError, onSuccess = {
                    val filterQ = q.toUpperCase()

                    this.state.lastSearchResult = it.copy(cuisines = it._cuisines.map {
                        cuisine ->

                        val upper = cuisine.value.toUpperCase()
                        // Every match range of the query inside the cuisine name
                        val highlights = (0..upper.length).mapNotNull {
                            // Scanning from every start index finds each occurrence and distinct
                            // drops repeats. For query "an" and cuisine "Italian", starts 0 to 5
                            // all find index 5 and later starts find nothing, giving one range
                            // 5..7. An empty query matches at every index.
                            val index = upper.indexOf(filterQ, it)
                            if (index > -1) {
                                IntRange(index, index + q.length)
                            } else {
                                null
                            }
                        }.distinct()

                        cuisine.copy(match = highlights)
                    }, neighborhoods = it._neighborhoods.map {
                        // Each neighborhood gets the coordinates of the current location
                        // refinement.
                        it.copy(location = latLng)
                    })
                    getPost()
                })

        // An override chosen by the user wins over the device-derived code; when both are null no
        // collections request starts and the previous collections stay in state.
        val codeState = this.state.userOverrideLocation?.code ?: this.state.userlocationCode?.code

        codeState?.let {
            searchCollections?.dispose()
            searchCollections = resyService.getCollectionsRx(it, 1)
                    .compose(ResySchedulers.singleBg())
                    .map(CollectionRawMapper)
                    .subscribeBy(findNeighborhoodsCollectionsOnError, onSuccess = {
                        this.state.collections = it
                        getPost()
                    })
        }

        // Runs regardless of whether a collections request was started.
        findVenues()
    }

    /**
     * The place is already resolved here, so no fetchPlace call is made; the selection, panel
     * close, refinement emission and search rerun are applied directly.
     */
    fun onFullPlaceClicked(fullPlaceFull: AutoCompletePlaceFull) {
        state.location.selectedPlace = AutocompletePlace(fullPlaceFull.placeId, fullPlaceFull.address)
        state.animate.locationSearch = SearchAnimationState.OUT_ANIMATION
        state.locationSearch = false
        state.location.selectedPlaceFull = fullPlaceFull
        state.searchQueryV2.locationRefinement = fullPlaceFull
        getPost()
        onRefinements.postValue(Consumable(state.searchQueryV2.refinements))
        findNeighborhoodsAndCuisines()
    }

    fun onPlaceClicked(place: AutocompletePlace) {
        // Only LAT_LNG and NAME are requested, under the current session token, which is then
        // replaced so later autocomplete starts a fresh session.
        fetchPlaceRequest = FetchPlaceRequest.builder(place.placeId, listOf(Place.Field.LAT_LNG, Place.Field.NAME))
                .setSessionToken(token)
                .build()
        token = AutocompleteSessionToken.newInstance()

        client.fetchPlace(fetchPlaceRequest!!)
                .addOnSuccessListener(PlaceSuccessListener(this, place))
                .addOnFailureListener(this.onPlaceClickedFailure)
    }

    private val updateRecentSearchesOnError : ((Throwable) -> Unit) = {
        Timber.e(it)
    }

    /**
     * The stored subscription doubles as a guard, so repeated calls never subscribe twice; every
     * emission replaces the recent location list and reposts.
     */
    internal fun updateRecentSearches() {
        if (state.recentSearchesSub != null) {
            return
        }
        state.recentSearchesSub = recentSearchesDao.recentSearchesRx().subscribe({
            state.recentLocationSearches = it
            getPost()
        }, updateRecentSearchesOnError)
    }

    /**
     * Same single-subscription guard as updateRecentSearches, for recently viewed venues.
     */
    private fun updateRecentVenueSearches() {
        if (state.recentSearchVenuesSub != null) {
            return
        }
        state.recentSearchVenuesSub = recentSearchVenueDao.recentSearchVenue().subscribe ({
            state.recentSearchVenues = it
            getPost()
        },  updateRecentVenueSearchesOnError)
    }

    private val updateRecentVenueSearchesOnError : ((Throwable) -> Unit) = {
        Timber.e(it)
    }

    /**
     * Builds an error handler that names the venue in its log line.
     */
    private fun onVenueClickedOnError(venue: SearchVenueV4) : ((Throwable) -> Unit) = {
        it.printStackTrace()
        Timber.e("Unable to open ${venue.name} nor does it appear open elsewhere")
    }

    /**
     * Requires an initialize state with a day. The venue is saved to recently viewed with the
     * current time, then finder results for its coordinates, day and party size are mapped to a
     * Venue and emitted on onVenue.
     */
    fun onVenueClicked(venue: SearchVenueV4) {
        if (state.initialize == null || state.initialize?.day == null) {
            return
        }

        state.initialize?.let {
            GlobalScope.launch {
                recentSearchVenueDao.insert(venue.copy(inserted = LocalDateTime.now()))
            }

            openDisposable?.dispose()
            // The chain runs on the io scheduler, which is why the result is delivered with
            // postValue.
            openDisposable = resyService.getFinderResultsRx(venue.latLng.latitude,
                    venue.latLng.longitude, state.initialize!!.day.toLocalString, state.initialize!!.partySize,
                    null, venue.id.resy.toString(), null, null, 1, 0, null, null)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .map(FinderToVenueMapper)
                    .subscribeBy(onVenueClickedOnError(venue), onSuccess = {
                        onVenue.postValue(Consumable(it))
                    })
        }
    }

    /**
     * Sets the refinement with setValue, so this must be called on the main thread.
     */
    fun onNeighborhoodClicked(n: NeighborhoodV4) {
        state.searchQueryV2.locationRefinement = n
        onRefinements.value = Consumable(state.searchQueryV2.refinements)
    }

    /**
     * Uses postValue, unlike the cuisine and neighborhood handlers, so it can be called from a
     * background thread.
     */
    fun onCollectionClicked(collection: CollectionData) {
        state.searchQueryV2.keywordRefinement = collection
        onRefinements.postValue(Consumable(state.searchQueryV2.refinements))
    }

    fun onCollectionClicked(collectionId: String) {
        val observer = CollectionClickObserver(this, collectionId)
        // The lookup runs on each location emission, fetching the city's collections, until one
        // has this id.
        resyLocationService.locationLiveData.observeForever(observer)
    }

    /**
     * On each emission it looks for the id among the collections already in state and applies the
     * first match; with no collections loaded it does nothing.
     */
    private fun onCollectionClickedObserver(collectionId: String) : Observer<LatLng> = Observer<LatLng> {
        state.collections?.firstOrNull { it.id.toString() == collectionId }?.let { collection ->
            onCollectionClicked(collection)
        }
    }

    /**
     * Uses setValue, so this must be called on the main thread.
     */
    fun onCuisineClicked(c: CusineV4) {
        state.searchQueryV2.keywordRefinement = c
        onRefinements.value = Consumable(state.searchQueryV2.refinements)
    }

    /**
     * Setting the override as well as the refinement makes the collections request use this city's
     * code.
     */
    fun onCityClicked(city: Location) {
        state.userOverrideLocation = city
        state.searchQueryV2.locationRefinement = city
        onRefinements.value = Consumable(state.searchQueryV2.refinements)
        findNeighborhoodsAndCuisines()
    }

    /**
     * Near-me works by clearing the location refinement; with none set,
     * findNeighborhoodsAndCuisines clears the results and skips its requests.
     */
    fun onNearMeClicked() {
        onClearLocationRefinement()
    }

    fun onClearLocationRefinement() {
        state.userOverrideLocation = null
        state.location.selectedPlace = null
        state.location.selectedPlaceFull = null
        state.searchQueryV2.locationRefinement = null
        state.lastSearchResult = null
        state.collections = null
        state.searchQueryV2.locationRefinement = null
        // Emits a copy of the refinements that keeps the first component and sets the second to
        // false.
        onRefinements.value = Consumable(state.searchQueryV2.refinements.let { it.copy(it.component1(), false) })
        getPost()
        findNeighborhoodsAndCuisines()
    }

    /**
     * Only the keyword refinement is cleared; the query text stays, so the rerun search still uses
     * it.
     */
    fun onClearKeywordRefinement() {
        state.searchQueryV2.keywordRefinement = null
        getPost()
        onRefinements.value = Consumable(state.searchQueryV2.refinements.let { it.copy(it.component1(), false) })
        findNeighborhoodsAndCuisines()
    }

    fun onClearRecentLocationSearches() {
        // Launched on GlobalScope, so the delete is not cancelled when this view model is cleared.
        GlobalScope.launch {
            recentSearchesDao.deleteAll()
        }
    }

    fun onClearRecentlyViewed() {
        GlobalScope.launch {
            recentSearchVenueDao.deleteAll()
        }
    }

    /**
     * Recomputes which sections are visible for the active panel; if neither mode flag is set,
     * visibility keeps its previous values. Always returns true.
     */
    private fun getPost() : Boolean {
        if (state.locationSearch) {
            state.visibility.run {
                popularCities = if (state.popularCities?.isNotEmpty() == true) VISIBLE else GONE
                // In location mode neighborhoods are always shown, while cuisines and recently
                // viewed are hidden.
                neighborhoods = VISIBLE
                locationSearches = if (state.recentLocationSearches.isNotEmpty()) VISIBLE else GONE
                collections = if (state.collections?.isNotEmpty() == true) VISIBLE else GONE
                popularCuisines = GONE
                recentlyViewed = GONE
            }
        }
        else if (state.keywordSearch) {
            state.visibility.run {
                popularCuisines = if (state.lastSearchResult?.cuisines?.isNotEmpty() == true) VISIBLE else GONE
                neighborhoods = if (state.lastSearchResult?.neighborhoods?.isNotEmpty() == true) VISIBLE else GONE
                popularCities = GONE
                collections = if (state.collections?.isNotEmpty() == true) VISIBLE else GONE
                recentSearches = GONE
                recentlyViewed = if (state.recentSearchVenues.isNotEmpty()) VISIBLE else GONE
                locationSearches = GONE
            }
        }

        state.run {
            // Posts the state object itself, not a snapshot.
            stateLiveData.postValue(this)
        }

        return true
    }

    /**
     * Disposes every stored subscription and detaches the mediator's source and observer, so no
     * further callbacks write into state.
     */
    override fun onCleared() {
        state.recentSearchesSub?.dispose()
        state.recentSearchVenuesSub?.dispose()
        searchCollections?.dispose()
        locationDisposable?.dispose()
        openDisposable?.dispose()
        popularCitiesDissposable?.dispose()
        searchDisposable?.dispose()
        venueSearchDisposable?.dispose()
        userLocation.removeSource(resyLocationService.locationLiveData)
        userLocation.removeObserver(userLocationObserver)
        super.onCleared()
    }

    // Placed last so every property above is initialized before observers can fire
    init {
        // Both recent-list subscriptions start once, when the view model is created.
        updateRecentSearches()
        updateRecentVenueSearches()

        repository.getConfig().observeForever { res ->
            val hints = res.data?.searchHints ?: return@observeForever
            state.hints = hints
            getPost()
        }

        userLocation.addSource(resyLocationService.locationLiveData) { latlong ->
            if (state.userLocation != latlong) {
                state.userLocation = latlong
                loadLocation()
                loadPopularCities()
            }
        }

        // Activates the mediator; without an observer the source above would never be called.
        userLocation.observeForever(userLocationObserver)
    }
}
