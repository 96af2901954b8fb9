/*
 * Fetches the first page of venues for a collection query with a blocking Retrofit call and hands
 * it both to the paging callback and, together with the search location, to the shared
 * supplementalList. Status is published twice: networkState follows every load, and initialLoad
 * follows only the first one. A failure stores a lambda that repeats the same load, and
 * retryAllFailed later runs it on the executor.
 */
package com.alnotec.android.ui.mainview

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.google.android.gms.maps.model.LatLng
import com.alnotec.android.data.local.ResyLocalCache
import com.alnotec.android.data.local.mainview.CollectionQuery
import com.alnotec.android.data.remote.NetworkState
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.finder.convertFinderResults
import com.alnotec.android.models.find.Venue
import retrofit2.HttpException
import java.util.concurrent.Executor

class CollectionDataSource(
    private val cache: ResyLocalCache,
    private val service: ResyService,
    private val collectionQuery: CollectionQuery,
    private val location: LatLng,
    private val executor: Executor,
    private val supplementalList: MutableLiveData<ConcurrentVenues>
) : PageKeyedDataSource<Int, Venue>() {
    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()
    /**
     * Holds the last failed load and is cleared after a success, so at most one pending retry
     * exists.
     */
    private var retry: (() -> Any)? = null

    fun retryAllFailed() {
        // The field is cleared before the retry runs, so a second call cannot start the same
        // request twice; if the retry fails again, loadInitial stores a new lambda.
        val prevRetry = retry
        retry = null
        prevRetry?.let {
            executor.execute {
                it.invoke()
            }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Venue>
    ) {
        // postValue is used because paging may call this off the main thread.
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        val res = service.getCollectionVenues(
            collectionQuery.locationId,
            collectionQuery.collectionId,
            collectionQuery.day,
            collectionQuery.partySize,
            null,
            null,
            collectionQuery.shiftFilter,
            4
        )

        try {
            // execute() blocks the calling thread; network errors thrown here land in the catch
            // below.
            val response = res.execute()
            if (response.isSuccessful) {
                val data = response.body()
                val result = convertFinderResults(data)
                // The same list reaches supplementalList before the paging callback, so observers
                // get the venues with the location they were searched for.
                supplementalList.postValue(ConcurrentVenues(result, location))
                callback.onResult(result, 0, 2)
                networkState.postValue(NetworkState.LOADED)
                cache.saveGuestToken(data?.guest_token)
            } else {
                // Non-success responses are rethrown so they take the same error path as network
                // failures.
                throw HttpException(response)
            }
            retry = null
            networkState.postValue(NetworkState.LOADED)
            initialLoad.postValue(NetworkState.LOADED)
        } catch (e: Exception) {
            // As in VenueDataSource: a failed first load is kept for retryAllFailed and reported.
            retry = { loadInitial(params, callback) }
            // A null exception message falls back to the fixed text.
            val error = NetworkState.error(e.message ?: "Error retrieving results")
            networkState.postValue(error)
            initialLoad.postValue(error)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Venue>) {

    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Venue>) {
    }
}
