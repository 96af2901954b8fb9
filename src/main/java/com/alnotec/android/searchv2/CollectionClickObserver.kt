/*
 * Turns a collection ID into a search refinement once a location is known. Each location update
 * triggers a location lookup on the IO scheduler, then a collections fetch for the resolved city
 * code. A matching collection becomes the keyword refinement, the refinements are posted, and the
 * observer unregisters itself.
 */
package com.alnotec.android.searchv2

import android.util.Log
import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.LatLng
import com.alnotec.android.arch.Consumable
import com.alnotec.android.data.remote.model.collections.CollectionRaw
import com.alnotec.android.models.CityResultsModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CollectionClickObserver(private val model: SearchV2ViewModel, private val collectionId: String) : Observer<LatLng> {
    override fun onChanged(t: LatLng) {
        model.resyService.getLocationsRx(t.latitude, t.longitude)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap { cityResultsModel: CityResultsModel ->
                    val code: String = cityResultsModel.`in`?.location?.code ?: cityResultsModel.proximity.firstOrNull()?.code ?: "ny"
                    model.resyService.getCollectionsRx(code, 1)
                }.doAfterTerminate {
                    // NO-OP
                }.observeOn(AndroidSchedulers.mainThread()).subscribe { collections: List<CollectionRaw>?, throwable: Throwable? ->
                    throwable?.let { Log.w("CollectionClickObserver", "Collection lookup failed", it) }
                    collections?.let {
                        // IDs are compared as strings. With no match nothing changes and the
                        // observer stays registered, so the next location update retries.
                        val collection = it.find { collection -> collection.id.toString() == collectionId }
                        collection?.let {
                            model.state.searchQueryV2.keywordRefinement = CollectionData(collection.id, CollectionInfo(collection.info.name, collection.info.file_name, collection.info.short_name, collection.info.description, collection.info.image, collection.info.type_id), collection.order_num)
                            model.onRefinements.postValue(Consumable(model.state.searchQueryV2.refinements))
                            // Unregistering only after a match means the lookup repeats until it
                            // succeeds.
                            model.resyLocationService.locationLiveData.removeObserver(this)
                        }
                    }


                }
    }
}
