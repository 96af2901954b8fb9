package com.alnotec.android.ui.cancellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.data.ResyRepositoryTest;
import com.alnotec.android.data.local.reservationslot.ReservationSlot;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.data.remote.model.finder.FinderSlotRaw;
import com.alnotec.android.data.remote.model.reservations.ReservationsConverterKt;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;
import com.alnotec.android.ui.mainview.SlotView;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.function.BooleanSupplier;

/** Cancelling or changing an upcoming reservation from the profile of a signed-in user. */
public class CancellationFragmentTest extends AppTestBase {

    private void openProfile() throws InterruptedException {
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.userSettingsButton));
    }

    /** How many upcoming reservations the server holds for the user. */
    private static int upcoming() {
        return KoinJavaComponent.get(ResyService.class).getUserReservationsRx("upcoming").blockingGet().getReservations().size();
    }

    /** From the venue list to the cancellation screen of the first upcoming reservation of the profile, once booked. */
    private void openCancellation(Runnable book) throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        book.run();
        openProfile();
        await(() -> shown(R.id.reservationContainer));
        assertEquals("GREEN TABLE", text(R.id.itemUserReservationVenueName));
        View card = view(R.id.reservationContainer);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        card.performClick();
        await(() -> shown(R.id.viewHeaderReservationChangeCancelButton));
        view(R.id.viewHeaderReservationChangeCancelButton).performClick();
        await(() -> shown(R.id.cancellationCancelButton));
    }

    /** A booked table's cancellation confirmed after it went meanwhile (cancelled on another device), so the server refuses the app's cancel. */
    private void confirmACancelTheServerRefuses() throws Exception {
        openCancellation(ResyRepositoryTest::bookATable);
        String token = ReservationsConverterKt.convertReservationVenues(KoinJavaComponent.get(ResyService.class)
                .getUserReservationsRx("upcoming").blockingGet()).getSecond().get(0).getResyToken();
        KoinJavaComponent.get(ResyService.class).postCancelReservation(token, null).execute();
        view(R.id.cancellationCancelButton).performClick();
        ViewGroup options = view(R.id.cancellationBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout);
        options.getChildAt(0).performClick(); // confirm
    }

    /** Books Green Table's first table that starts within a day (New York time): inside its 24-hour cut-off, and ahead on the device's clock too. */
    private static void bookInsideTheCutOff() {
        ResyService service = KoinJavaComponent.get(ResyService.class);
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("America/New_York"));
        for (int days = 0; days < 2; days++) {
            String day = now.toLocalDate().plusDays(days).toString();
            for (FinderSlotRaw slot : service.getFinderResults(40.7, -74.0, "1", day, 2).blockingGet().getResults().getVenues().get(0).getSlots()) {
                LocalDateTime start = LocalDateTime.parse(slot.getDate().getStart().replace(' ', 'T'));
                if (start.isBefore(LocalDateTime.now().plusMinutes(10)) || start.atZone(now.getZone()).isAfter(now.plusHours(23))) continue;
                service.postBook(service.getVenueDetails(slot.getConfig().getToken(), day, 2, null).blockingGet().bookToken.value, 0, null).blockingGet();
                return;
            }
        }
        throw new AssertionError("no table within the day");
    }

    @Test
    public void insideTheVenuesCutOffAReservationCanNoLongerBeChangedButIsCancelledForItsFee() throws InterruptedException {
        openCancellation(CancellationFragmentTest::bookInsideTheCutOff);
        assertFalse(shown(R.id.cancellationChangeButton));
        int upcoming = upcoming();
        view(R.id.cancellationCancelButton).performClick();
        ((ViewGroup) view(R.id.cancellationBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout)).getChildAt(0).performClick();
        await(() -> !shown(R.id.userSettingsButton));
        assertEquals(upcoming - 1, upcoming());
    }

    @Test
    public void aReservationCancelledFromTheProfileIsGoneOnTheServer() throws InterruptedException {
        openCancellation(ResyRepositoryTest::bookATable);
        int upcoming = upcoming();
        view(R.id.cancellationCancelButton).performClick();
        ViewGroup options = view(R.id.cancellationBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout);
        options.getChildAt(0).performClick(); // confirm
        // the app goes back to the venue list; the server has dropped the reservation
        await(() -> !shown(R.id.userSettingsButton));
        assertEquals(upcoming - 1, upcoming());
        // the profile tells of it
        openProfile();
        await(() -> activity.getString(R.string.user_reservation_cancelled_message)
                .equals(((TextView) view(R.id.userSnackBar).findViewById(R.id.snackBarLabel)).getText().toString()));
    }

    @Test
    public void aCancelTheServerRefusesIsNotToldAsCancelled() throws Exception {
        confirmACancelTheServerRefuses();
        // any answer closes the cancellation screen; only a cancel the server took is told on the profile
        await(() -> !shown(R.id.cancellationCancelButton) && StubServerRule.log().stream().anyMatch(l -> l.contains("POST /3/cancel -> 404")));
        view(R.id.userCloseButton).performClick();
        openProfile();
        await(() -> shown(R.id.itemReservationHeader));
        assertNotEquals(activity.getString(R.string.user_reservation_cancelled_message),
                ((TextView) view(R.id.userSnackBar).findViewById(R.id.snackBarLabel)).getText().toString());
    }

    @Test
    public void aCancelRefusedAfterTheUserWentBackLeavesTheProfileOpen() throws Exception {
        confirmACancelTheServerRefuses();
        view(R.id.cancellationBackButton).performClick(); // and back, before the answer
        await(() -> StubServerRule.log().stream().anyMatch(l -> l.contains("POST /3/cancel -> 404")));
        settle();
        assertFalse(shown(R.id.cancellationCancelButton));
        assertTrue(shown(R.id.userSettingsButton));
    }

    @Test
    public void aReservationChangedFromTheProfileTakesTheSlotPickedAtTheVenue() throws Exception {
        openCancellation(ResyRepositoryTest::bookATable); // the nearest reservation, the first the server lists
        String token = ReservationsConverterKt.convertReservationVenues(KoinJavaComponent.get(ResyService.class)
                .getUserReservationsRx("upcoming").blockingGet()).getSecond().get(0).getResyToken();
        view(R.id.cancellationChangeButton).performClick();
        // the venue opens on the reservation's day, its slot row under the photos and the header; its second slot is
        // lunch too, the service of the reservation itself
        await(() -> shown(R.id.partyDatePicker));
        ((RecyclerView) ((View) view(R.id.partyDatePicker).getParent()).findViewById(R.id.recyclerView)).scrollToPosition(2);
        await(() -> shown(R.id.venueSlots) && slots().getAdapter() != null && slots().findViewHolderForAdapterPosition(1) != null);
        SlotView slot = (SlotView) slots().findViewHolderForAdapterPosition(1).itemView;
        String time = slot.getSlot().getSlot().getStartTime();
        slot.performClick();
        awaitTime(() -> shown(R.id.reserveBG));
        view(R.id.reserveBG).performClick();
        // the countdown runs out and the server moves the same reservation to the picked slot
        awaitTime(() -> !shown(R.id.bookingDelayView) && time.equals(bookedAt(token)));
        // gone again, as after the cancel test, for the tests that book that day next
        KoinJavaComponent.get(ResyService.class).postCancelReservation(token, null).execute();
    }

    private RecyclerView slots() {
        return view(R.id.venueSlots).findViewById(R.id.recyclerView);
    }

    private void awaitTime(BooleanSupplier condition) throws InterruptedException {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    private static String bookedAt(String token) {
        ReservationSlot r = ReservationsConverterKt.convertReservationVenues(
                KoinJavaComponent.get(ResyService.class).getUserReservationRx(token).blockingGet()).getSecond().get(0);
        return r.getDay() + " " + r.getTimeSlot();
    }
}
