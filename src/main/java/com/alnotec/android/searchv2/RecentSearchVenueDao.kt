/*
 * Room access to search_venue_v4. The read emits up to five rows, most recently fetched first, and
 * Converters maps the field types on both read and insert.
 */
package com.alnotec.android.searchv2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import com.alnotec.android.data.local.Converters
import com.alnotec.android.data.remote.SearchVenueV4
import io.reactivex.Observable

@Dao
interface RecentSearchVenueDao {

    @Query("SELECT * FROM search_venue_v4 ORDER BY fetched_at_timestamp DESC LIMIT 5")
    @TypeConverters(Converters::class)
    fun recentSearchVenue(): Observable<List<SearchVenueV4>>

    /**
     * A row with an existing key is replaced rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @TypeConverters(Converters::class)
    fun insert(place: SearchVenueV4)

    @Query("DELETE FROM search_venue_v4")
    fun deleteAll()
}
