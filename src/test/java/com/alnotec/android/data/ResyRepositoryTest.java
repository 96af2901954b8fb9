package com.alnotec.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.koin.core.context.GlobalContextExtKt.stopKoin;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.alnotec.android.data.local.ResyLocalCache;
import com.alnotec.android.data.local.reservationslot.ReservationSlot;
import com.alnotec.android.data.local.reservationvenue.DatabaseVenue;
import com.alnotec.android.data.local.reservationvenue.ReservationVenue;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.events.BookingResponse;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Predicate;

/**
 * The started app's ResyRepository loads from the replacement server through ResyService's
 * LiveData calls and keeps what it got in ResyLocalCache (preferences and Room).
 */
@RunWith(RobolectricTestRunner.class)
public class ResyRepositoryTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void stopTheApp() {
        stopKoin();
    }

    /**
     * Books the first free table of the test venue (Green Table) as the signed-in user, on the
     * first day from tomorrow on that the user holds none there; its reservation token.
     */
    public static String bookATable() {
        ResyService service = KoinJavaComponent.get(ResyService.class);
        for (int days = 2; ; days++) { // beyond the venue's 24-hour cut-off, so that it can still be changed
            String day = LocalDate.now().plusDays(days).toString();
            String config = service.getFinderResults(40.7, -74.0, "1", day, 2).blockingGet()
                    .getResults().getVenues().get(0).getSlots().get(0).getConfig().getToken();
            String bookToken = service.getVenueDetails(config, day, 2, null).blockingGet().bookToken.value;
            retrofit2.Response<BookingResponse> booked = service.postBook(bookToken, 0, null).blockingGet().response();
            if (booked.code() != 409) return booked.body().getResyToken(); // 409: one there that day already
        }
    }

    /** Runs the main looper until the data holds a value that passes. */
    static <T> T await(LiveData<T> data, Predicate<T> until) throws InterruptedException {
        data.observeForever(x -> { });
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (data.getValue() != null && until.test(data.getValue())) return data.getValue();
            Thread.sleep(20);
        }
        throw new AssertionError("last value: " + data.getValue());
    }

    private static <T> boolean loaded(Resource<T> r) {
        return r.getStatus() == Status.SUCCESS && r.getData() != null
                && !(r.getData() instanceof List && ((List<?>) r.getData()).isEmpty());
    }

    @Test
    public void configUserReservationsAndFavoritesLoadAndStayCached() throws InterruptedException {
        ResyStorageManager.saveUserToken(RuntimeEnvironment.getApplication(), AppRunner.TEST_USER_TOKEN);
        String resyToken = bookATable();
        KoinJavaComponent.get(ResyService.class).favorite("1", 1).blockingGet(); // kept a favorite, whatever ran before
        ResyRepository repository = KoinJavaComponent.get(ResyRepository.class);

        await(repository.getConfig(null), ResyRepositoryTest::loaded);
        // the config is kept in preferences, written on the cache's own thread
        ResyLocalCache cache = KoinJavaComponent.get(ResyLocalCache.class);
        long end = System.currentTimeMillis() + 5000;
        while (cache.getConfig().getValue().getAndroidMinVersion() == null && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals("1.0.0", cache.getConfig().getValue().getAndroidMinVersion());

        assertEquals("test@booking-app.example",
                await(repository.getUser(false), ResyRepositoryTest::loaded).getData().getEmailAddress());

        List<ReservationSlot> slots = await(repository.getUserReservations(),
                r -> loaded(r) && r.getData().stream().anyMatch(s -> resyToken.equals(s.getResyToken()))).getData();
        assertEquals(Integer.valueOf(1), slots.stream().filter(s -> resyToken.equals(s.getResyToken())).findFirst().get().getVenueId());
        List<ReservationVenue> venues = await(repository.getReservationVenues(), v -> !v.isEmpty());
        assertEquals("Green Table", venues.stream().filter(v -> v.getId() == 1).findFirst().get().getName());

        List<DatabaseVenue> favorites = await(repository.getFavoriteVenues(), ResyRepositoryTest::loaded).getData();
        assertNotNull(favorites.stream().filter(v -> v.getId() == 1).findFirst().orElse(null));
    }
}
