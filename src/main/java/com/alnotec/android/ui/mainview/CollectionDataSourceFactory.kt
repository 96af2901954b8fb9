/*
 * Builds a new CollectionDataSource each time paging calls create(), for example after an
 * invalidation. Every instance gets the same query, location and supplementalList. Each instance
 * is also posted to collectionDataSourceLiveData, so observers can reach its status LiveData and
 * retryAllFailed.
 */
package com.alnotec.android.ui.mainview

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.google.android.gms.maps.model.LatLng
import com.alnotec.android.data.local.ResyLocalCache
import com.alnotec.android.data.local.mainview.CollectionQuery
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.models.find.Venue
import java.util.concurrent.Executor

class CollectionDataSourceFactory(
    private val cache: ResyLocalCache,
    private val service: ResyService,
    private val collectionQuery: CollectionQuery,
    private val executor: Executor,
    private val latLng: LatLng,
    private val supplementalList: MutableLiveData<ConcurrentVenues>
) :
        DataSource.Factory<Int, Venue>() {

    val collectionDataSourceLiveData = MutableLiveData<CollectionDataSource>()

    override fun create(): DataSource<Int, Venue> {
        val collectionDataSource =
            CollectionDataSource(cache, service, collectionQuery, latLng, executor, supplementalList)
        // postValue lets create() run off the main thread; observers only ever see the newest
        // instance.
        collectionDataSourceLiveData.postValue(collectionDataSource)
        return collectionDataSource
    }

}
