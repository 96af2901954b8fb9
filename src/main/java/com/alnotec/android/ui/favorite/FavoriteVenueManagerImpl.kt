/*
 * Sends a favorite change to the remote service. After each success it publishes the venue id on
 * the added or removed stream, then passes the server's returned venue list to the local favorites
 * DAO. The streams are hot PublishProcessors that keep no history, so a subscriber sees only
 * changes made after it subscribes. Nothing is sent or emitted until the returned Single is
 * subscribed.
 */
package com.alnotec.android.ui.favorite

import android.util.Log

import com.alnotec.android.ResyApplication
import com.alnotec.android.data.local.reservationvenue.FavoriteVenueDao
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.shared.venue.UpdateFavoriteVenues
import com.alnotec.android.utils.primative.asInt

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor

class FavoriteVenueManagerImpl(
    val app: ResyApplication,
    val dao: FavoriteVenueDao,
    val api: ResyService
): FavoriteVenueManager {

    private val favAdded = PublishProcessor.create<Int>()
    private val favRemoved = PublishProcessor.create<Int>()

    override fun favorite(venueId: Int, favorite: Boolean): Single<UpdateFavoriteVenues> {
        return api.favorite(venueId.toString(), favorite.asInt)
            .doAfterSuccess { updatedVenues ->
                if (favorite) {
                     favAdded.onNext(venueId)
                } else if (!favorite) {
                    favRemoved.onNext(venueId)
                }
                // An error from the local DAO call is logged and dropped, so the caller, who has
                // already received the success, never sees it, and the event already emitted
                // stands.
                try {
                    dao.deleteWhereNotIN(updatedVenues.venues)
                } catch (ex: Exception) {
                    Log.e("javaClass", "Error deleting favorite venues", ex)
                }
            }
    }

    override fun onFavoriteAdded(): Flowable<Int> {
        // Returns the processor itself; callers typed as Flowable cannot push events through this
        // interface.
        return favAdded
    }

    override fun onFavoriteRemoved(): Flowable<Int> {
        return favRemoved
    }
}
