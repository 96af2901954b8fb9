/*
 * Runs the app's Room DAOs against Robolectric's SQLite, through the single database instance.
 * Every test first clears all tables, then writes rows through background and reads them back. The
 * first test checks that a saved notify is found only by time windows that overlap it. The next
 * two check that recent places and recently viewed venues are capped at five, newest first. The
 * places list drops duplicates, and deleteAll empties it.
 */
package com.alnotec.android.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alnotec.android.data.local.notification.Notification;
import com.alnotec.android.data.remote.Location;
import com.alnotec.android.data.remote.SearchRating;
import com.alnotec.android.data.remote.SearchVenueV4;
import com.alnotec.android.models.find.raw.IdRaw;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.searchv2.AutoCompletePlaceFull;
import com.google.android.gms.maps.model.LatLng;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The rules of the app's ResyDatabase queries, on Robolectric's SQLite: which notify a slot's window finds, which recent places and viewed venues the search screen keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResyDatabaseTest {
    /**
     * Taken from the companion's getInstance, so every test in the class works on the same
     * database.
     */
    private final ResyDatabase db = ResyDatabase.Companion.getInstance(RuntimeEnvironment.getApplication());

    /** Room refuses work on the main thread, so writes run on a worker and are awaited. */
    private static <T> T background(Callable<T> block) throws Exception {
        // Each call makes a fresh single-thread executor and blocks for at most ten seconds. A
        // hung write fails with a TimeoutException, and an exception thrown in the block comes
        // back wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(block).get(10, TimeUnit.SECONDS);
    }

    private void write(Runnable block) throws Exception {
        // Adapts a Runnable to the Callable that background needs, returning null.
        background(() -> { block.run(); return null; });
    }

    @Test
    public void aNotifyIsFoundForTheWindowsItOverlaps() throws Exception {
        write(db::clearAllTables); // the database is one for the test JVM: rows of earlier tests go first
        LocalDate day = new LocalDate(2026, 12, 21);
        Venue venue = new Venue();
        venue.setResyId(3);
        // One notify for the day, saved with the values 3 and 2 that the queries below pass back,
        // and with the times 18:00 and 21:00.
        write(() -> db.notificationDao().saveNotifications(Collections.singletonList(
                new Notification(day, 3, 2, 1, new LocalTime(21, 0), new LocalTime(18, 0), venue, null))));
        // A 17:00–19:00 window overlaps 18:00–21:00 in its last hour, so the query finds the one
        // row.
        assertEquals(1, background(() -> db.notificationDao().findNotifications(3, 2, day, new LocalTime(17, 0), new LocalTime(19, 0))).size());
        // A 22:00–23:00 window starts after 21:00, so nothing overlaps and the result is empty.
        assertTrue(background(() -> db.notificationDao().findNotifications(3, 2, day, new LocalTime(22, 0), new LocalTime(23, 0))).isEmpty());
    }

    @Test
    public void theFiveNewestDistinctPlacesAreKeptUntilCleared() throws Exception {
        write(db::clearAllTables);
        // Seven inserts: six distinct addresses, with "F" given twice.
        for (String address : new String[]{"A", "B", "C", "D", "E", "F", "F"}) {
            write(() -> db.recentSearches().insert(new AutoCompletePlaceFull(0, "place-" + address, address, new LatLng(40.7, -74.0))));
        }
        // Traced: the newest first, so F, E, D, C, B. The repeated F counts once, and A, the
        // oldest of six, falls outside the five kept.
        assertEquals(List.of("F", "E", "D", "C", "B"), recent());
        write(() -> db.recentSearches().deleteAll());
        assertEquals(List.of(), recent());
    }

    @Test
    public void theFiveNewestViewedVenuesComeFirst() throws Exception {
        write(db::clearAllTables);
        for (int i = 1; i <= 6; i++) {
            // Times run one minute apart from 12:01 to 12:06, and each venue has its own IdRaw.
            // This makes "Venue 6" the newest.
            SearchVenueV4 venue = new SearchVenueV4(0, new LocalDateTime(2026, 12, 1, 12, 0).plusMinutes(i), "Venue " + i, "", "$", 0, "", List.of(),
                    2, null, new IdRaw(i), new Location("New York", "ny", 1), new LatLng(40.7, -74.0), new SearchRating(4.5f, 10));
            write(() -> db.recentSearchVenue().insert(venue));
        }
        List<String> names = new ArrayList<>();
        // blockingFirst waits for the stream's first emission and takes that list.
        for (SearchVenueV4 venue : db.recentSearchVenue().recentSearchVenue().blockingFirst()) names.add(venue.getName());
        // Six were inserted and the five newest come back in reverse order, so "Venue 1" is left
        // out.
        assertEquals(List.of("Venue 6", "Venue 5", "Venue 4", "Venue 3", "Venue 2"), names);
    }

    private List<String> recent() {
        List<String> addresses = new ArrayList<>();
        // Reads the first emission of the recent-places stream and keeps only each place's
        // address, in the order given.
        for (AutoCompletePlaceFull place : db.recentSearches().recentSearchesRx().blockingFirst()) addresses.add(place.getAddress());
        return addresses;
    }
}
