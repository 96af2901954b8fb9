/*
 * Room access to cached ReservationVenue rows: observable reads, plus a write path that swaps out
 * the whole table.
 */
package com.alnotec.android.data.local.reservationvenue

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ReservationVenueDao {

    @Query("SELECT * FROM ReservationVenue where id = :id")
    fun getVenue(id: Int): LiveData<ReservationVenue>

    @Query("SELECT * FROM ReservationVenue")
    fun getVenues(): LiveData<List<ReservationVenue>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(venues: List<ReservationVenue>)

    @Query("DELETE FROM ReservationVenue")
    fun deleteVenues()

    fun saveVenues(venues: List<ReservationVenue>) {
        deleteVenues()
        insert(venues)
    }
}
