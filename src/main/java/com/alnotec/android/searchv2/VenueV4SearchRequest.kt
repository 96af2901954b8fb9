/*
 * Works as an error handler: whatever Throwable it receives is ignored, and it searches instead
 * for the venue by name around its coordinates, asking for the first page of ten results. The
 * converted result whose resy id matches the venue is posted to the view model's onVenue, wrapped
 * in a Consumable.
 */
package com.alnotec.android.searchv2

import com.alnotec.android.arch.Consumable
import com.alnotec.android.data.remote.SearchVenueV4
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchGeo
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchStruct
import com.alnotec.android.ui.mainview.convert
import io.reactivex.rxkotlin.subscribeBy

class VenueV4SearchRequest(private val viewModel: SearchV2ViewModel, private val venue: SearchVenueV4) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        viewModel.resyService.getVenueV4Search(VenueSearchStruct.Builder(viewModel.app.authToken)
                .page(1)
                .query(venue.name)
                .perPage(10)
                .geo(VenueSearchGeo.Builder()
                        .latitude(venue.latLng.latitude)
                        .longitude(venue.latLng.longitude)
                        .build())
                .build())
                .map { it.convert() }
                .map { it.first { it.resyId == venue.id.resy } }
                .subscribeBy(
                        onError = { it.printStackTrace() },
                        onSuccess = {
                            viewModel.onVenue.postValue(Consumable(it))
                        }
                )
    }
}
