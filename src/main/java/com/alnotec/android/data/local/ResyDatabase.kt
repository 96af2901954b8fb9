/*
 * Declares the Room database over eight entity classes, with one abstract accessor per DAO that
 * Room implements in generated code. Callers share a single instance through getInstance, which
 * builds it lazily on first use.
 */
package com.alnotec.android.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.alnotec.android.data.local.location.Location
import com.alnotec.android.data.local.location.LocationDao
import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.data.local.notification.NotificationDao
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.local.reservationslot.ReservationSlotDao
import com.alnotec.android.data.local.reservationvenue.DatabaseVenue
import com.alnotec.android.data.local.reservationvenue.FavoriteVenueDao
import com.alnotec.android.data.local.reservationvenue.ReservationVenue
import com.alnotec.android.data.local.reservationvenue.ReservationVenueDao
import com.alnotec.android.data.remote.SearchVenueV4
import com.alnotec.android.data.local.user.User
import com.alnotec.android.data.local.user.UserDao
import com.alnotec.android.searchv2.AutoCompletePlaceFull
import com.alnotec.android.searchv2.RecentLocationSearchesDao
import com.alnotec.android.searchv2.RecentSearchVenueDao

/**
 * With version 1 and exportSchema false, Room records no schema file; a version bump with no
 * migration falls through to the destructive fallback below.
 */
@Database(entities = [(User::class), (Location::class), (AutoCompletePlaceFull::class), (ReservationSlot::class),
    (Notification::class), (ReservationVenue::class), (SearchVenueV4::class), (DatabaseVenue::class)],
    version = 1
    , exportSchema = false)
abstract class ResyDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun locationDao(): LocationDao
    abstract fun recentSearches(): RecentLocationSearchesDao
    abstract fun reservationSlotDao(): ReservationSlotDao
    abstract fun notificationDao(): NotificationDao
    abstract fun reservationVenueDao(): ReservationVenueDao
    abstract fun recentSearchVenue(): RecentSearchVenueDao
    abstract fun favoriteVenueDao(): FavoriteVenueDao

    companion object {
        private const val DB_NAME = "resy.db"
        @Volatile
        private var instance: ResyDatabase? = null
        fun getInstance(context: Context): ResyDatabase {
            // Double-checked locking: the outer check skips the lock once the database exists, and
            // the inner check stops a thread that waited on the lock from building a second
            // database.
            if(instance==null){
                synchronized(this){
                    if(instance==null)
                        instance = buildDatabase(context)
                }
            }
            // Both branches leave instance set, and nothing in this class resets it to null, so
            // the !! does not throw here.
            return instance!!
        }

        private fun buildDatabase(context: Context): ResyDatabase {
            // applicationContext keeps the long-lived singleton from holding an Activity or
            // another short-lived context. fallbackToDestructiveMigration makes Room drop and
            // recreate the tables, losing their rows, instead of failing when no migration path
            // exists.
            return Room.databaseBuilder(context.applicationContext,
                ResyDatabase::class.java,
                DB_NAME)
                .fallbackToDestructiveMigration()
                .build()
        }

    }


}
