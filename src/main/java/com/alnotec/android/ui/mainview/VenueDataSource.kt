/*
 * Pages venue results into a Paging list using one of two request paths. When the query carries a
 * venueSearch builder, each page runs a v4 search and then asks the finder endpoint for
 * availability on exactly those hit ids. Otherwise the finder endpoint is called directly and
 * paged by bookmark. Both load methods drop venues with nothing bookable, append the rest to one
 * running list, and post that list with the location to supplementalList. A failed load leaves a
 * closure that retryAllFailed reruns on the executor. A separate extension maps a v4 search
 * response straight into Venue objects.
 */
package com.alnotec.android.ui.mainview

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.google.android.gms.maps.model.LatLng
import com.alnotec.android.ResySchedulers
import com.alnotec.android.data.local.ResyLocalCache
import com.alnotec.android.data.local.mainview.FinderQuery
import com.alnotec.android.data.remote.NetworkState
import com.alnotec.android.data.remote.NetworkState.Companion.LOADED
import com.alnotec.android.data.remote.NetworkState.Companion.LOADING
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.finder.convertFinderResults
import com.alnotec.android.models.find.Venue
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.Executor
import android.graphics.Color
import com.alnotec.android.ResyApplication
import com.alnotec.android.data.remote.VenueSearchV4Response
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.models.find.Notify
import com.alnotec.android.models.find.Slot
import com.alnotec.android.utils.DateFormatUtil

class VenueDataSource(
    private val cache: ResyLocalCache,
    private val service: ResyService,
    private val finderQuery: FinderQuery,
    private val executor: Executor,
    private val location: LatLng,
    private val supplementalList: MutableLiveData<ConcurrentVenues>
    ) : PageKeyedDataSource<Int, Venue>() {

    /**
     * networkState reflects every load, while initialLoad is only updated by loadInitial, so
     * observers can tell a first-page failure from a later one.
     */
    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()
    /**
     * Holds a call back into whichever load last failed, with its original params and callback;
     * each successful load sets it back to null.
     */
    private var retry: (() -> Any)? = null
    /**
     * Accumulates every kept venue across all pages of this source and is never cleared, so each
     * post to supplementalList carries the full list so far, not just the newest page.
     */
    private var venueList = arrayListOf<Venue>()

    /**
     * Clears retry before running the stored call, so a second call in the meantime does nothing;
     * the rerun posts LOADING again and sets retry anew if it fails once more.
     */
    fun retryAllFailed() {
        val prevRetry = retry
        retry = null
        prevRetry?.let {
            executor.execute {
                it.invoke()
            }
        }
    }

    /**
     * The key means different things per mode: in venueSearch mode it is a search page number (2
     * after loadInitial), otherwise it is the bookmark returned by the previous finder response.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Venue>) {
        networkState.postValue(LOADING)
        // Search mode: page params.key at 20 per page, then hit ids joined like "12,34,56" are
        // sent with sortType "given", bookmark null and location null, so the finder returns those
        // venues in search order.
        val single = finderQuery.venueSearch?.let {
            it.page(params.key)
                .perPage(20)
                .build()
                .let { v4Search -> service.getVenueV4Search(v4Search) }
                .flatMap { s ->
                    service.getFinderResultsRx(
                        latitude = finderQuery.latitude,
                        longitude = finderQuery.longitude,
                        day = finderQuery.day,
                        partySize = finderQuery.partySize,
                        shiftFilter = finderQuery.shiftFilter,
                        venueId = s.search.hits.map { hit -> hit.id.resy.toString() }.joinToString(","),
                        location = null,
                        structControl = finderQuery.structControl,
                        limit = 20,
                        bookmark = null,
                        sortType = "given",
                        resyToken = null
                    )
                        .map { raw -> raw to convertFinderResults(raw) }
                }

        } ?: service.getFinderResultsRx(
                latitude = finderQuery.latitude,
                longitude = finderQuery.longitude,
                day = finderQuery.day,
                partySize = finderQuery.partySize,
                shiftFilter = finderQuery.shiftFilter,
                venueId = finderQuery.venueId,
                location = finderQuery.location,
                structControl = finderQuery.structControl,
                limit = 20,
                bookmark = params.key,
                sortType = finderQuery.sortType,
                resyToken = null
            )
            .map { raw -> raw to convertFinderResults(raw) }
        // All outcomes are reported with postValue rather than setValue, so these callbacks may
        // run on any thread.
        single.compose(ResySchedulers.singleBg())
            .subscribeBy(
                onError = { e ->
                    e.printStackTrace()
                    retry = { loadAfter(params, callback) }
                    networkState.postValue(NetworkState.error(e.message ?: "Error retrieving results"))
                },
                onSuccess = { venuesRaw ->
                    retry = null
                    val venues = venuesRaw.second
                    val filteredVenueList = ArrayList(venues.filter {
                        // A venue survives if it has at least one slot, event or dineAtHome; one
                        // with only a single dineAtHome is kept. The next key is params.key + 1 in
                        // search mode (page 2 gives 3), else the response bookmark, even when
                        // filtering empties the page.
                        !(it.slots.isEmpty() && it.events.isEmpty() && it.dineAtHomes.isEmpty())
                    })
                    venueList.addAll(filteredVenueList)
                    callback.onResult(filteredVenueList, if (finderQuery.venueSearch != null) params.key + 1 else venuesRaw.first.bookmark)
                    supplementalList.postValue(ConcurrentVenues(venueList, location))
                    networkState.postValue(LOADED)
                }
            )
    }

    /**
     * The list only grows forward from the first page, so no earlier pages exist to fetch.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Venue>) {
        // Do nothing, only load after
    }

    /**
     * Same two request paths as loadAfter, but starting from search page 1 or bookmark 1, and it
     * also drives initialLoad.
     */
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Venue>) {
        networkState.postValue(LOADING)
        initialLoad.postValue(LOADING)
        val single = finderQuery.venueSearch?.let {
            it.page(1)
                .perPage(20)
                .build()
                .let { v4Search -> service.getVenueV4Search(v4Search) }
                .flatMap { s ->
                    service.getFinderResultsRx(
                        latitude = finderQuery.latitude,
                        longitude = finderQuery.longitude,
                        day = finderQuery.day,
                        partySize = finderQuery.partySize,
                        shiftFilter = finderQuery.shiftFilter,
                        venueId = s.search.hits.map { hit -> hit.id.resy.toString() }.joinToString(","),
                        location = null,
                        structControl = finderQuery.structControl,
                        limit = 20,
                        bookmark = null,
                        sortType = "given",
                        resyToken = null
                    )
                        .map { raw -> raw to convertFinderResults(raw) }
                }

        } ?: service.getFinderResultsRx(
                latitude = finderQuery.latitude,
                longitude = finderQuery.longitude,
                day = finderQuery.day,
                partySize = finderQuery.partySize,
                shiftFilter = finderQuery.shiftFilter,
                venueId = finderQuery.venueId,
                location = finderQuery.location,
                structControl = finderQuery.structControl,
                limit = 20,
                bookmark = 1,
                sortType = finderQuery.sortType,
                resyToken = null
            )
            .map { raw -> raw to convertFinderResults(raw) }
        single.compose(ResySchedulers.singleBg())
            .subscribeBy(
                onError = { e ->
                    e.printStackTrace()
                    retry = { loadInitial(params, callback) }
                    val error = NetworkState.error(e.message ?: "Error retrieving results")
                    networkState.postValue(error)
                    initialLoad.postValue(error)
                },
                onSuccess = { venuesRaw ->
                    retry = null
                    val venues = venuesRaw.second
                    val filteredVenueList = ArrayList(venues.filter {
                        // Same keep rule as loadAfter, written positively. The result is placed at
                        // position 0, and the next key is 2 in search mode because page 1 was just
                        // loaded; otherwise it is the bookmark from the response.
                        it.slots.isNotEmpty() || it.events.isNotEmpty() || it.dineAtHomes.isNotEmpty()
                    })
                    venueList.addAll(filteredVenueList)
                    callback.onResult(filteredVenueList, 0, if (finderQuery.venueSearch != null) 2 else venuesRaw.first.bookmark)
                    supplementalList.postValue(ConcurrentVenues(venueList, location))
                    networkState.postValue(LOADED)
                    initialLoad.postValue(LOADED)
                }
            )
    }
}


/**
 * Builds Venues directly from v4 search hits without the finder call. type falls back to "" when
 * there is no cuisine. Missing slots become an empty list, but missing notifies stay null.
 */
fun VenueSearchV4Response.convert() : List<Venue> {
    return this.search.hits.map { venueRow ->
        Venue(name = venueRow.name,
                neighborhood = venueRow.neighborhood,
                type = venueRow.cuisine?.firstOrNull() ?: "",
                slots = venueRow.availability?.slots?.map { hit ->
                    Slot().apply {
                        // True only when exclusive is present with id 1; a null exclusive gives
                        // false.
                        exclusive = hit.exclusive?.id == 1
                        // The hex value arrives without "#", so one is prefixed: "ff0000" becomes
                        // "#ff0000", and a missing color uses 4076dd. Color.parseColor throws on a
                        // malformed value.
                        backgroundColor = Color.parseColor("#${hit.display_config?.color?.background ?: "4076dd"}")
                        badge = hit.reservation_config?.badge?.url
                        fontColor = Color.parseColor("#${hit.display_config?.color?.font ?: "ffffff"}")
                        displayTime = DateFormatUtil.getSlotDisplayTime(hit.date.start)
                        startTime = hit.date.startDate.toLocalString
                        servicePeriod = hit.shift.service.type.id
                        // Depends on servicePeriod having been assigned on the line above, so
                        // these two assignments must stay in this order.
                        servicePeriodName =  ResyApplication.getInstance().getServiceTypeLabel(servicePeriod)
                        type = hit.config.type
                        configId = hit.config.token
                        // Keeps only the local date part of the slot start, while startTime above
                        // keeps the full date-time.
                        day = hit.date.startDate.toLocalDate().toLocalString
                        venueId = venueRow.id.resy
                    }
                }?.let { ArrayList(it) } ?: ArrayList(),
                notifies = venueRow.availability?.notifies?.map { hit ->
                    Notify(venueId = hit.venue_id,
                            venueName = venueRow.name,
                            day = hit.day,
                            numSeats = hit.party_size,
                            serviceTypeId = hit.service_type_id,
                            startTime = hit.time_preferred_start,
                            endTime = hit.time_preferred_end)
                }?.let { ArrayList(it) },
                latitude = venueRow.geo.latitude.toString(),
                longitude = venueRow.geo.longitude.toString(),
                priceRange = venueRow.price_range_id,
                responsiveImages = venueRow.responsive_images,
                resyId = venueRow.id.resy,
                favorite = venueRow.favorite ?: false)
    }
}
