/*
 * Checks the stub server's answers to the app's own ResyService calls: rating a visit, booking
 * with a card, venue search by neighborhood and by place, and paying a bill. Each test signs in
 * through as(), which saves a token and then fetches the service from Koin. The calls are blocked
 * on and their codes or bodies asserted. All tests share one server for the class, so a card added
 * or a rating given in one test stays for the rest.
 */
package com.alnotec.android.net;

import static org.junit.Assert.assertEquals;
import static org.koin.core.context.GlobalContextExtKt.stopKoin;

import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.data.remote.VenueSearchV4Row;
import com.alnotec.android.data.remote.model.finder.FinderSlotRaw;
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchGeo;
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchStruct;
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchVenueFilter;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.ErrorMessageMessage;
import com.alnotec.android.models.PayModel;
import com.alnotec.android.models.ResultDetailModel;
import com.alnotec.android.start.AppRunner;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The server's rules that the app's screens rest on, as the app's own calls and models read them. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
    /**
     * One server process serves the whole class, and StubServerRule gives it a fresh store only
     * when it starts.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void stopTheApp() {
        // Koin's global context outlives a test, so it is stopped here to let the next test's
        // application start it again.
        stopKoin();
    }

    /** The app's service, signed in with the token. */
    private static ResyService as(String token) {
        // The token is saved before the service is fetched, so the service is read only after the
        // user it should act as is stored.
        ResyStorageManager.saveUserToken(RuntimeEnvironment.getApplication(), token);
        return KoinJavaComponent.get(ResyService.class);
    }

    @Test
    public void onlyAPastUnratedVisitTakesARating() {
        // The first rating of Rita's past visit is taken.
        assertEquals(200, as("rita-token").postRateReservation("rt-rita-past", "5", "", "[]").blockingGet().response().code());
        // Rating the same visit again is refused with 403.
        assertEquals(403, as("rita-token").postRateReservation("rt-rita-past", "4", "", "[]").blockingGet().response().code());
        // Omar's reservation is upcoming, not past, so rating it is refused too.
        assertEquals(403, as("omar-token").postRateReservation("rt-omar-next", "5", "", "[]").blockingGet().response().code());
    }

    @Test
    public void aBookingCarriesTheVenuesTaxAndItsCardsBrand() {
        ResyService api = as(AppRunner.TEST_USER_TOKEN);
        // The second entry of the returned payment methods is the card the booking names later, by
        // its id.
        int card = api.postPaymentNonceRx("nonce-4444-12-2030-555555").blockingGet().response().body().getPayment_methods().get(1).getId();
        String day = LocalDate.now().plusDays(3).toString();
        // Three days ahead at these coordinates, the first slot of the first venue is expected to
        // be at Mission Taqueria.
        FinderSlotRaw slot = api.getFinderResults(37.76, -122.42, "3", day, 2).blockingGet().getResults().getVenues().get(0).getSlots().get(0);
        ResultDetailModel details = api.getVenueDetails(slot.getConfig().getToken(), day, 2, null).blockingGet();
        // Mission Taqueria: a $15 deposit a guest and 8.625% tax
        assertEquals(2.59f, details.payment.amounts.tax, 0.001);
        // Two guests at $15 make $30, and 8.625% of that is 2.5875, asserted as 2.59. The total is
        // 30 + 2.59 = 32.59, and the 0.001 delta absorbs float rounding.
        assertEquals(32.59f, details.payment.amounts.total, 0.001);
        // The card goes in as a JSON object holding its id, and the returned token is used to read
        // the booking back.
        String token = api.postBook(details.bookToken.value, 0, "{\"id\":" + card + "}").blockingGet().response().body().getResyToken();
        assertEquals("Mastercard", api.getUserReservationRx(token).blockingGet().getReservations().get(0).getPayment_method().getCard_type());
    }

    @Test
    public void searchKeepsToTheNeighborhoodAndToThePlace() {
        ResyService api = as(AppRunner.TEST_USER_TOKEN);
        // Only the neighborhood filter is set and geo is null, so the hits must be exactly Green
        // Table, in that order and with no others.
        assertEquals(List.of("Green Table"), names(api, new VenueSearchVenueFilter.Builder().neighborhood("West Village").build(), null));
        // around Dolores Park, in San Francisco
        assertEquals(List.of("Mission Taqueria"), names(api, null, new VenueSearchGeo.Builder().latitude(37.7596).longitude(-122.4269).radius(48280).build()));
    }

    /**
     * Either filter may be null; the venue names come back in the server's hit order, which the
     * callers compare with an exact list.
     */
    private static List<String> names(ResyService api, VenueSearchVenueFilter filter, VenueSearchGeo geo) {
        List<String> names = new ArrayList<>();
        for (VenueSearchV4Row hit : api.getVenueV4Search(new VenueSearchStruct.Builder().venueFilter(filter).geo(geo).build()).blockingGet().getSearch().getHits()) {
            names.add(hit.getName());
        }
        return names;
    }

    @Test
    public void aBillIsSettledOnlyWithACard() throws IOException {
        ResyService api = as("omar-token"); // Omar has no card yet
        // Pay is switched on for the reservation before the bill is settled, with Omar still
        // holding no card.
        api.enableResyPay("rt-omar-next", "20", "").blockingGet();
        Response<PayModel> refused = api.resyPay("rt-omar-next", "self", "100", "[\"at-omar\"]", "").blockingGet().response();
        // 402 is the refusal while the payer has no payment method.
        assertEquals(402, refused.code());
        // the split-check dialog shows the reason from message.message
        assertEquals("a payment method is required", new Gson().fromJson(refused.errorBody().string(), ErrorMessageMessage.class).message.message);
        // Once a card is added, the same pay call is repeated unchanged and is expected to go
        // through.
        api.postPaymentNonceRx("nonce-1111-12-2030-411111").blockingGet();
        PayModel paid = api.resyPay("rt-omar-next", "self", "100", "[\"at-omar\"]", "").blockingGet().response().body();
        assertEquals("paid", paid.party[0].status);
    }
}
