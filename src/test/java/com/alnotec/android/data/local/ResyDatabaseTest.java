package com.alnotec.android.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.alnotec.android.data.local.location.Location;
import com.alnotec.android.data.local.notification.Notification;
import com.alnotec.android.data.local.reservationslot.ReservationSlot;
import com.alnotec.android.data.local.reservationslot.ReservationSlotAddOn;
import com.alnotec.android.data.local.reservationvenue.DatabaseVenue;
import com.alnotec.android.data.local.reservationvenue.ReservationVenue;
import com.alnotec.android.data.local.user.User;
import com.alnotec.android.data.remote.SearchRating;
import com.alnotec.android.data.remote.SearchVenueV4;
import com.alnotec.android.data.remote.model.reservations.ReservationEvent;
import com.alnotec.android.events.EventType;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.models.find.raw.IdRaw;
import com.alnotec.android.searchv2.AutoCompletePlaceFull;
import com.google.android.gms.maps.model.LatLng;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The app's ResyDatabase opened on Robolectric's SQLite: each DAO stores a row and reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResyDatabaseTest {
    private final ResyDatabase db = ResyDatabase.Companion.getInstance(RuntimeEnvironment.getApplication());

    /** Room refuses work on the main thread, so writes run on a worker and are awaited. */
    private static <T> T background(Callable<T> block) throws Exception {
        return Executors.newSingleThreadExecutor().submit(block).get(10, TimeUnit.SECONDS);
    }

    private static void write(Runnable block) throws Exception {
        background(() -> { block.run(); return null; });
    }

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        data.observeForever(x -> { });
        long end = System.currentTimeMillis() + 10000;
        while (data.getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return data.getValue();
    }

    @Test
    public void everyDaoStoresAndReadsARow() throws Exception {
        // the database is one for the test JVM: rows of earlier tests go first
        write(db::clearAllTables);
        User user = new User(7, "nuts", "bio", "1990-01-02", "a@b.c", true, "Ann", true, false, true, "Lee",
                "+15550100", true, 3, null, new ArrayList<>(), false, null);
        write(() -> db.userDao().saveUsers(Collections.singletonList(user)));
        assertEquals(user, await(db.userDao().getUser()));

        Location location = new Location("ny", 40.7, -74.0, "New York", 20, true, "America/New_York");
        write(() -> db.locationDao().saveLocations(Collections.singletonList(location)));
        assertEquals(Collections.singletonList(location), await(db.locationDao().getLocations()));

        ReservationEvent event = new ReservationEvent("Tasting", EventType.SEATED, "tasting", "Menu");
        ReservationSlot slot = new ReservationSlot(null, Collections.singletonList(new ReservationSlotAddOn(5f, "Wine", "w1", null)),
                null, null, null, null, null, null, new DateTime(2026, 12, 20, 18, 0, DateTimeZone.UTC), null,
                null, null, null, null, null, null, "2026-12-21", null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                "rt", null, null, null, null, null, null, null, null, null,
                null, null, 3, null, event, false);
        write(() -> db.reservationSlotDao().saveReservations(Collections.singletonList(slot)));
        assertEquals(Collections.singletonList(slot), await(db.reservationSlotDao().getReservations()));

        ReservationVenue venue = new ReservationVenue(3, "1 Main St", null, null, null, true, false, null,
                Collections.singletonList("a.png"), 40.7, -74.0, "New York", new ArrayList<>(), "Cafe", "SoHo", null, null,
                "10012", null, null, false, null, null, null, "NY", null, null, null, "cafe", "ny");
        write(() -> db.reservationVenueDao().saveVenues(Collections.singletonList(venue)));
        ReservationVenue venueRead = await(db.reservationVenueDao().getVenue(3));
        assertEquals("Cafe", venueRead.getName());
        assertEquals(Collections.singletonList("a.png"), venueRead.getImages());

        DatabaseVenue favorite = new DatabaseVenue(11, true, "default", null, null, null, null, null, "Bistro", 2,
                null, null, null, null, new ArrayList<>(), new ArrayList<>(), null);
        write(() -> db.favoriteVenueDao().replaceVenues(Collections.singletonList(favorite)));
        assertEquals(Collections.singletonList(favorite), background(() -> db.favoriteVenueDao().getFavoriteVenuesAsSingle().blockingGet()));

        LocalDate day = new LocalDate(2026, 12, 21);
        Venue notified = new Venue();
        notified.setName("Cafe");
        notified.setResyId(3);
        notified.setImages(new String[]{"a.png"});
        notified.setServiceTypes(new int[]{1});
        Notification notification = new Notification(day, 3, 2, 1, new LocalTime(21, 0), new LocalTime(18, 0), notified, event);
        write(() -> db.notificationDao().saveNotifications(Collections.singletonList(notification)));
        List<Notification> found = background(() -> db.notificationDao().findNotifications(3, 2, day, new LocalTime(17, 0), new LocalTime(19, 0)));
        assertEquals(1, found.size());
        Notification read = found.get(0);
        assertEquals(Arrays.asList(day, new LocalTime(21, 0), new LocalTime(18, 0), event),
                Arrays.asList(read.getDay(), read.getTimePreferredEnd(), read.getTimePreferredStart(), read.getEvent()));
        // Venue holds arrays, which a data class compares by reference: compare the parts.
        assertEquals(Arrays.asList("Cafe", 3, "a.png", 1), Arrays.asList(read.getVenue().getName(), read.getVenue().getResyId(),
                read.getVenue().getImages()[0], read.getVenue().getServiceTypes()[0]));
        assertTrue(background(() -> db.notificationDao().findNotifications(3, 2, day, new LocalTime(22, 0), new LocalTime(23, 0))).isEmpty());

        AutoCompletePlaceFull place = new AutoCompletePlaceFull(0, "p1", "1 Main St", new LatLng(40.7, -74.0));
        write(() -> db.recentSearches().insert(place));
        List<AutoCompletePlaceFull> recent = db.recentSearches().recentSearchesRx().blockingFirst();
        assertEquals(Collections.singletonList(new AutoCompletePlaceFull(recent.get(0).getId(), "p1", "1 Main St", new LatLng(40.7, -74.0))), recent);

        SearchVenueV4 searched = new SearchVenueV4(0, new LocalDateTime(2026, 12, 17, 4, 0), "Cafe", "", "$", 0, "",
                new ArrayList<>(), 0, null, new IdRaw(3), new com.alnotec.android.data.remote.Location("New York", "ny", 1),
                new LatLng(40.7, -74.0), new SearchRating(4.5f, 10));
        write(() -> db.recentSearchVenue().insert(searched));
        List<SearchVenueV4> searchedRead = db.recentSearchVenue().recentSearchVenue().blockingFirst();
        assertEquals(1, searchedRead.size());
        assertEquals(3, searchedRead.get(0).getId().getResy());
        // IdRaw is a plain class, compared by reference
        searched.setPrimaryKey(searchedRead.get(0).getPrimaryKey());
        searched.setId(searchedRead.get(0).getId());
        assertEquals(searched, searchedRead.get(0));

        write(() -> db.notificationDao().deleteNotifications());
        assertTrue(background(() -> db.notificationDao().findNotifications(3, 2, day, new LocalTime(17, 0), new LocalTime(19, 0))).isEmpty());
    }
}
