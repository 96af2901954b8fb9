/*
 * Contract for setting a venue's favorite state with one request and for observing successful
 * additions and removals as streams of venue ids.
 */
package com.alnotec.android.ui.favorite

import com.alnotec.android.data.remote.model.shared.venue.UpdateFavoriteVenues

import io.reactivex.Flowable
import io.reactivex.Single

interface FavoriteVenueManager {
    fun favorite(venueId: Int, favorite: Boolean): Single<UpdateFavoriteVenues>
    fun onFavoriteAdded(): Flowable<Int>
    fun onFavoriteRemoved(): Flowable<Int>
}
