/*
 * Gathers a search screen's state in one data class: mode flags, animation, location and
 * visibility sub-states, recent searches, the last and cached results, config hints and two RxJava
 * subscriptions. Most fields are var and change in place, while copy() makes a shallow copy that
 * shares the same lists, maps and Disposables.
 */
package com.alnotec.android.searchv2

import com.google.android.gms.maps.model.LatLng
import com.alnotec.android.data.local.location.Location
import com.alnotec.android.data.remote.SearchVenueV4
import com.alnotec.android.data.remote.VenueSearchV4Response
import com.alnotec.android.data.remote.model.config.ConfigSearchHints
import com.alnotec.android.models.CityLocationModel
import io.reactivex.disposables.Disposable

/**
 * Only recentLocationSearches lacks a default, so it is the one required argument. searchResults
 * starts as a LinkedHashMap, which keeps keys in insertion order.
 */
data class SearchV2State(
    var locationSearch: Boolean = true,
    var keywordSearch: Boolean = false,
    var animate: SearchV2Aninmate = SearchV2Aninmate(),
    val location: SearchV2LocationState = SearchV2LocationState(),
    var recentLocationSearches: List<AutoCompletePlaceFull>,
    var recentSearchVenues: List<SearchVenueV4> = emptyList(),
    var searchQueryV2: SearchQueryV2 = SearchQueryV2(),
    var lastSearchResult: VenueSearchV4Response? = null,
    var lastSearchResultHits: List<SearchVenueV4>? = null,
    var collections: List<CollectionData>? = null,
    var popularCities: List<Location>? = null,
    var userLocation: LatLng? = null,
    var userOverrideLocation: Location? = null,
    var searchResults: Map<String, VenueSearchV4Response> = linkedMapOf(),
    var userlocationCode: CityLocationModel? = null,
    val visibility: SearchV2Visibility = SearchV2Visibility(),
    var initialize: SearchInitializeState? = null,
    var hints: ConfigSearchHints? = null,
    var recentSearchesSub: Disposable? = null,
    var recentSearchVenuesSub: Disposable? = null
)
