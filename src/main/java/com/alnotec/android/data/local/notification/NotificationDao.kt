/*
 * Room reads, replaces and matches alert rows through this DAO. The two list reads return
 * LiveData, so Room re-emits them after each table change. findNotifications returns a plain list,
 * so it must run off the main thread. saveNotifications replaces the entire table in one
 * transaction.
 */
package com.alnotec.android.data.local.notification

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import org.joda.time.LocalDate
import org.joda.time.LocalTime

@Dao
interface NotificationDao {

    @Transaction
    @Query("""SELECT * FROM notifications""")
    fun getNotifications(): LiveData<List<Notification>>

    @Transaction
    @Query("""SELECT * FROM notifications WHERE venueId = :venueId AND partySize = :partySize""")
    fun getNotifications(venueId: Int, partySize: Int): LiveData<List<Notification>>

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(notifications: List<Notification>)

    @Transaction
    @Delete
    fun delete(notifications: List<Notification>)

    @Transaction
    @Query("""DELETE FROM notifications """)
    fun deleteNotifications()

    /**
     * A row matches only when its start or its end falls inside the inclusive range [start, end].
     * For example, a stored 18:00–22:00 window does not match a 19:00–20:00 query.
     */
    @Transaction
    @Query("""SELECT * FROM notifications WHERE venueId = :venueId AND partySize = :partySize AND day = :day AND ((timePreferredStart <= :end AND timePreferredStart >= :start) OR (timePreferredEnd <= :end AND timePreferredEnd >= :start))""")
    fun findNotifications(venueId: Int, partySize: Int, day: LocalDate, start: LocalTime, end: LocalTime): List<Notification>

    /**
     * The delete must run before the insert. The transaction makes the pair atomic, so if the
     * insert fails, the delete is rolled back.
     */
    @Transaction
    fun saveNotifications(notifications: List<Notification>) {
        deleteNotifications()
        insert(notifications)
    }

}
