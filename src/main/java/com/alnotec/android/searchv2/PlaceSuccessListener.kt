/*
 * Handles a fetched place after an autocomplete selection. If the place has both a name and
 * coordinates, a full place is built and the view model is notified. The place is then stored as a
 * recent search on the IO thread, and the recents are refreshed on the main thread. A place
 * missing either field is dropped silently.
 */
package com.alnotec.android.searchv2

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

internal class PlaceSuccessListener(private val model: SearchV2ViewModel, private val place: AutocompletePlace) : OnSuccessListener<FetchPlaceResponse> {
    override fun onSuccess(it: FetchPlaceResponse?) {
        // The ID comes from the autocomplete entry, not from the fetch response.
        val placeId = place.placeId
        val placeInformation: Place = it!!.place
        placeInformation?.name?.let { name ->
            placeInformation.latLng?.let { loc ->
                val newSearch = AutoCompletePlaceFull(placeId = placeId, address = name, latLng = loc)
                // The view model is notified before the insert, so the selection is handled even
                // if saving the recent search fails.
                model.onFullPlaceClicked(newSearch)
                // The emitted value is unused; the Single only moves the insert onto the IO thread
                // and the follow-up back to the main thread.
                Single.just("")
                        .observeOn(Schedulers.io())
                        .doOnSuccess {
                            // If the insert fails, recents still refresh, but no neighborhood
                            // search runs.
                            model.recentSearchesDao.insert(newSearch)
                        }.observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onError = {
                            model.updateRecentSearches()
                        }, onSuccess = {
                            model.token = AutocompleteSessionToken.newInstance()
                            model.updateRecentSearches()
                            model.findNeighborhoodsAndCuisines()
                        })
            }
        }
    }
}
