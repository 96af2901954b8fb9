/*
 * Room access to autocomplete_place_full. Both reads return the same three newest rows by
 * created_at_timestamp, one as an Observable and one as LiveData, and Room re-emits both when the
 * table changes.
 */
package com.alnotec.android.searchv2

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Observable

@Dao
interface RecentLocationSearchesDao {

    @Query("SELECT * FROM autocomplete_place_full ORDER BY created_at_timestamp DESC LIMIT 3")
    fun recentSearchesRx(): Observable<List<AutoCompletePlaceFull>>

    @Query("SELECT * FROM autocomplete_place_full ORDER BY created_at_timestamp DESC LIMIT 3")
    fun recentSearches(): LiveData<List<AutoCompletePlaceFull>>

    /**
     * Inserting a row whose key already exists overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(place: AutoCompletePlaceFull)

    @Query("DELETE FROM autocomplete_place_full")
    fun deleteAll()
}
