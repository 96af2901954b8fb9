package com.alnotec.android.searchv2;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import com.alnotec.android.data.local.ResyDatabase;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The recent location searches the search screen keeps in Room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecentSearchesTest {
    private ResyDatabase db;
    private RecentLocationSearchesDao dao;

    @Before
    public void openDatabase() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ResyDatabase.class).allowMainThreadQueries().build();
        dao = db.recentSearches();
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    private List<String> recent() {
        List<String> addresses = new ArrayList<>();
        for (AutoCompletePlaceFull place : dao.recentSearchesRx().blockingFirst()) addresses.add(place.getAddress());
        return addresses;
    }

    @Test
    public void theFiveNewestDistinctPlacesAreKeptUntilCleared() {
        for (String address : new String[]{"A", "B", "C", "D", "E", "F", "F"}) {
            dao.insert(new AutoCompletePlaceFull(0, "place-" + address, address, new LatLng(40.7, -74.0)));
        }
        assertEquals(List.of("F", "E", "D", "C", "B"), recent());

        dao.deleteAll();
        assertEquals(List.of(), recent());
    }
}
