/*
 * Builds a new VenueDataSource each time the Paging library asks for one. Every source shares the
 * same service, query, executor, location and supplemental LiveData, and the newest one is
 * published so observers can reach its network state and retry.
 */
package com.alnotec.android.ui.mainview

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.google.android.gms.maps.model.LatLng
import com.alnotec.android.data.local.ResyLocalCache
import com.alnotec.android.data.local.mainview.FinderQuery
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.models.find.Venue
import java.util.concurrent.Executor

class VenueDataSourceFactory(
    private val cache: ResyLocalCache,
    private val service: ResyService,
    private val finderQuery: FinderQuery,
    private val executor: Executor,
    private val location: LatLng,
    private val supplementalList: MutableLiveData<ConcurrentVenues>
) : DataSource.Factory<Int, Venue>() {

    val venueDataSourceLiveData = MutableLiveData<VenueDataSource>()

    /**
     * postValue allows create to run off the main thread; the posted source changes whenever the
     * list is invalidated and rebuilt.
     */
    override fun create(): DataSource<Int, Venue> {
        val venueDataSource = VenueDataSource(cache, service, finderQuery, executor, location, supplementalList)
        venueDataSourceLiveData.postValue(venueDataSource)
        return venueDataSource
    }

}
