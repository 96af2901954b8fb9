package com.alnotec.android.venue;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.data.local.notification.NotificationDao;
import com.alnotec.android.data.local.reservationslot.ReservationSlot;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.data.remote.model.finder.FinderConverterKt;
import com.alnotec.android.data.remote.model.reservations.ReservationsConverterKt;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.start.AppRunner;
import com.alnotec.android.ui.mainview.NotifyMeView;
import com.alnotec.android.ui.mainview.SlotView;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The venue page and what it leads to, opened from a venue link as the app takes it, against the replacement server. */
public class VenueJobsTest extends AppTestBase {
    private final String day = LocalDate.now().plusDays(1).toString();

    /** Signed in, the app opens the link for Green Table (venue 1) for two tomorrow. */
    private void openVenue() throws InterruptedException {
        openVenue(1, 2);
        await(() -> slots().size() > 0);
    }

    private void openVenue(int venueId, int partySize) throws InterruptedException {
        AppRunner.prepareDevice(true);
        activity = AppRunner.launch("https://booking-app.example/?venue_id=" + venueId + "&day=" + day + "&party_size=" + partySize);
        await(() -> shown(R.id.venueName));
    }

    /** The slot buttons the venue page shows. */
    private List<SlotView> slots() {
        return shownViews(activity.getWindow().getDecorView(), SlotView.class);
    }

    private static <T extends View> List<T> shownViews(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v) && v.isShown()) found.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, found);
    }

    /** A view of the dialog in front (the bottom sheets), or null. */
    private static View dialogView(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.findViewById(id) : null;
    }

    /** Runs the main looper with the clock going forward (animations, the booking countdown) until the condition holds. */
    private void awaitTime(BooleanSupplier condition) throws InterruptedException {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void aVenueLinkOpensTheVenuePageWithItsSlots() throws InterruptedException {
        openVenue();
        assertEquals(AppRunner.describe(activity), "Green Table", text(R.id.venueName));
    }

    @Test
    public void aSlotBooksATableWithTheCardOnFile() throws Exception {
        openVenue();
        SlotView first = slots().get(0);
        String time = first.getSlot().getSlot().getStartTime();
        first.performClick();
        awaitTime(() -> shown(R.id.reserveBG));
        view(R.id.reserveBG).performClick();
        // the countdown runs out, the app books, and the server holds the reservation
        awaitTime(() -> !shown(R.id.bookingDelayView) && isBooked(time));
        assertTrue(isBooked(time));
    }

    @Test
    public void notifyMeForTheFullLateCounterIsStoredOnTheServerAndInRoom() throws Exception {
        // Green Table's late counter (service 3, 22:00 to 23:00) has no table free: its notify chip comes last.
        openVenue();
        RecyclerView row = view(R.id.venueSlots).findViewById(R.id.recyclerView);
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        await(() -> lastNotifyChip(row) != null);
        lastNotifyChip(row).performClick();
        awaitTime(() -> dialogView(R.id.notifyConfirm) != null);
        dialogView(R.id.notifyConfirm).performClick();
        NotificationDao dao = KoinJavaComponent.get(NotificationDao.class);
        Callable<List<?>> stored = () -> dao.findNotifications(1, 2, LocalDate.parse(day),
                LocalTime.MIDNIGHT, new LocalTime(23, 59));
        ExecutorService io = Executors.newSingleThreadExecutor();
        awaitTime(() -> {
            try { return !io.submit(stored).get().isEmpty(); } catch (Exception e) { throw new IllegalStateException(e); }
        });
        ResyService api = KoinJavaComponent.get(ResyService.class);
        Venue venue = FinderConverterKt.convertFinderResults(
                api.getFinderResultsRx(40.7128, -74.0060, day, 2, null, "1", null, null, 1, null, "given", null).blockingGet()).get(0);
        assertEquals(1, venue.findNotifies(3, day).size());
    }

    private static View lastNotifyChip(RecyclerView row) {
        RecyclerView.ViewHolder last = row.findViewHolderForAdapterPosition(row.getAdapter().getItemCount() - 1);
        return last != null && last.itemView instanceof NotifyMeView ? last.itemView : null;
    }

    /** Whether the signed-in user holds a reservation at the slot's day and time, as the server answers. */
    private static boolean isBooked(String startTime) {
        for (ReservationSlot r : reservations()) {
            if (startTime.equals(r.getDay() + " " + r.getTimeSlot())) return true;
        }
        return false;
    }

    /** The signed-in user's upcoming reservations, as the server answers them. */
    private static List<ReservationSlot> reservations() {
        ResyService api = KoinJavaComponent.get(ResyService.class);
        return ReservationsConverterKt.convertReservationVenues(api.getUserReservationsRx("upcoming").blockingGet()).getSecond();
    }
}
