package com.alnotec.android.data.local

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import com.alnotec.android.data.local.location.Location
import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.local.reservationslot.ReservationSlotAddOn
import com.alnotec.android.data.local.reservationvenue.DatabaseVenue
import com.alnotec.android.data.local.reservationvenue.ReservationVenue
import com.alnotec.android.data.local.user.User
import com.alnotec.android.data.remote.SearchRating
import com.alnotec.android.data.remote.SearchVenueV4
import com.alnotec.android.data.remote.model.reservations.ReservationEvent
import com.alnotec.android.events.EventType
import com.alnotec.android.models.find.Venue
import com.alnotec.android.models.find.raw.IdRaw
import com.alnotec.android.searchv2.AutoCompletePlaceFull
import com.google.android.gms.maps.model.LatLng
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The app's ResyDatabase opened on Robolectric's SQLite: each DAO stores a row and reads it back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResyDatabaseTest {

    private val db = ResyDatabase.getInstance(RuntimeEnvironment.getApplication())

    /** Room refuses work on the main thread, so writes run on a worker and are awaited. */
    private fun <T> background(block: () -> T): T =
        Executors.newSingleThreadExecutor().submit(block).get(10, TimeUnit.SECONDS)

    private fun <T> LiveData<T>.await(): T? {
        observeForever { }
        val end = System.currentTimeMillis() + 10_000
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return value
    }

    @Test
    fun everyDaoStoresAndReadsARow() {
        val user = User(7, "nuts", "bio", "1990-01-02", "a@b.c", true, "Ann", true, false, true, "Lee",
            "+15550100", true, 3, null, listOf(), false, null)
        background { db.userDao().saveUsers(listOf(user)) }
        assertEquals(user, db.userDao().getUser().await())

        val location = Location("ny", 40.7, -74.0, "New York", 20, true, "America/New_York")
        background { db.locationDao().saveLocations(listOf(location)) }
        assertEquals(listOf(location), db.locationDao().getLocations().await())

        val slot = ReservationSlot(
            addOnsTemplate = listOf(ReservationSlotAddOn(5f, "Wine", "w1", null)),
            cancellationFeeCutOff = DateTime(2026, 12, 20, 18, 0, DateTimeZone.UTC),
            day = "2026-12-21", resyToken = "rt", venueId = 3,
            event = ReservationEvent("Tasting", EventType.SEATED, "tasting", "Menu"))
        background { db.reservationSlotDao().saveReservations(listOf(slot)) }
        assertEquals(listOf(slot), db.reservationSlotDao().getReservations().await())

        val venue = ReservationVenue(3, "1 Main St", null, enableResyPay = true, enableInvite = false,
            hospitalityIncluded = null, images = listOf("a.png"), latitude = 40.7, longitude = -74.0,
            locality = "New York", name = "Cafe", neighborhood = "SoHo", postalCode = "10012",
            resySelect = false, region = "NY", timeZone = null, type = null, venueSlug = "cafe", locationId = "ny")
        background { db.reservationVenueDao().saveVenues(listOf(venue)) }
        val venueRead = db.reservationVenueDao().getVenue(3).await()!!
        assertEquals("Cafe", venueRead.name)
        assertEquals(listOf("a.png"), venueRead.images)

        val favorite = DatabaseVenue(11, true, "default", name = "Bistro", price_range = 2)
        background { db.favoriteVenueDao().replaceVenues(listOf(favorite)) }
        assertEquals(listOf(favorite), db.favoriteVenueDao().getFavoriteVenuesAsSingle().blockingGet())

        val day = LocalDate(2026, 12, 21)
        val notification = Notification(day, 3, 2, 1, LocalTime(21, 0), LocalTime(18, 0),
            Venue(name = "Cafe", resyId = 3, images = arrayOf("a.png"), serviceTypes = intArrayOf(1)),
            ReservationEvent("Tasting", EventType.SEATED, "tasting", "Menu"))
        background { db.notificationDao().saveNotifications(listOf(notification)) }
        val found = background { db.notificationDao().findNotifications(3, 2, day, LocalTime(17, 0), LocalTime(19, 0)) }
        // Venue holds arrays, which a data class compares by reference: compare the parts.
        val read = found.single()
        assertEquals(listOf(day, LocalTime(21, 0), LocalTime(18, 0), notification.event), listOf(read.day, read.timePreferredEnd, read.timePreferredStart, read.event))
        assertEquals(listOf("Cafe", 3, listOf("a.png"), listOf(1)), listOf(read.venue.name, read.venue.resyId, read.venue.images.toList(), read.venue.serviceTypes.toList()))
        assertTrue(background { db.notificationDao().findNotifications(3, 2, day, LocalTime(22, 0), LocalTime(23, 0)) }.isEmpty())

        val place = AutoCompletePlaceFull(0, "p1", "1 Main St", LatLng(40.7, -74.0))
        background { db.recentSearches().insert(place) }
        assertEquals(listOf(place.copy(id = 1)), db.recentSearches().recentSearchesRx().blockingFirst())

        val searched = SearchVenueV4(0, LocalDateTime(2026, 12, 17, 4, 0), "Cafe", id = IdRaw(3),
            location = com.alnotec.android.data.remote.Location("New York", "ny", 1),
            latLng = LatLng(40.7, -74.0), rating = SearchRating(4.5f, 10))
        background { db.recentSearchVenue().insert(searched) }
        val searchedRead = db.recentSearchVenue().recentSearchVenue().blockingFirst().single()
        assertEquals(3, searchedRead.id.resy)
        assertEquals(searched.copy(primaryKey = searchedRead.primaryKey, id = searchedRead.id), searchedRead)

        background { db.notificationDao().deleteNotifications() }
        assertNull(background { db.notificationDao().findNotifications(3, 2, day, LocalTime(17, 0), LocalTime(19, 0)) }.firstOrNull())
    }
}
