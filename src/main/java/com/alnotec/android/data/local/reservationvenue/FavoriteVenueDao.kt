/*
 * Declares storage for favorite venues, read as LiveData or a Single and written by bulk insert
 * and delete.
 */
package com.alnotec.android.data.local.reservationvenue

import androidx.lifecycle.LiveData
import io.reactivex.Single

interface FavoriteVenueDao {

    /**
     * Deletes every stored venue before inserting, so rows absent from venues do not remain.
     */
    fun replaceVenues(venues: List<DatabaseVenue>) {
        deleteVenues()
        insert(venues)
    }

    fun getFavoriteVenues(): LiveData<List<DatabaseVenue>>

    fun getFavoriteVenuesAsSingle(): Single<List<DatabaseVenue>>

    fun getFavoriteVenue(id: Int): LiveData<DatabaseVenue>

    fun insert(venues: List<DatabaseVenue>)

    fun deleteVenues()

    fun deleteWhereNotIN(id: List<Int>) : Int
}
