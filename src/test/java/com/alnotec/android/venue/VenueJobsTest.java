package com.alnotec.android.venue;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.data.local.notification.NotificationDao;
import com.alnotec.android.data.local.reservationslot.ReservationSlot;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.data.remote.model.finder.FinderConverterKt;
import com.alnotec.android.data.remote.model.reservations.ReservationsConverterKt;
import com.alnotec.android.fragments.ResyCalendarPickerDialogFragment;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.PaymentMethodModel;
import com.alnotec.android.models.find.Slot;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;
import com.alnotec.android.ui.mainview.NotifyMeView;
import com.alnotec.android.ui.mainview.SlotVenue;
import com.alnotec.android.ui.mainview.SlotView;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The venue page and what it leads to, opened from a venue link as the app takes it (or from the list), against the replacement server. */
public class VenueJobsTest extends AppTestBase {
    private String day = LocalDate.now().plusDays(1).toString();

    /** Signed in, the app opens the link for Green Table (venue 1) for two tomorrow. */
    private void openVenue() throws InterruptedException {
        openVenue(1, 2);
        await(() -> slots().size() > 0);
    }

    private void openVenue(int venueId, int partySize) throws InterruptedException {
        AppRunner.prepareDevice(true);
        activity = AppRunner.launch("https://booking-app.example/?venue_id=" + venueId + "&day=" + day + "&party_size=" + partySize);
        await(() -> shown(R.id.venueName));
        // without a Branch key the link is routed twice: the second venue page opens once the config answers again
        settle();
    }

    /** The slot buttons the venue page in front shows. */
    private List<SlotView> slots() {
        View row = slotRow();
        return row == null ? new ArrayList<>() : shownViews(row, SlotView.class);
    }

    /** The venue page in front (a link opens pages one over the other), or null. */
    private Fragment page() {
        List<Fragment> all = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return all.stream().filter(f -> f instanceof VenueFragment && f.getView() != null).reduce((a, b) -> b).orElse(null);
    }

    /** The slot row of the venue page in front, its list scrolled there (under the photos and the header), or null. */
    private VenueSlotsView slotRow() {
        if (page() == null) return null;
        ((RecyclerView) page().requireView().findViewById(R.id.recyclerView)).scrollToPosition(2);
        List<VenueSlotsView> rows = shownViews(page().requireView(), VenueSlotsView.class);
        return rows.isEmpty() ? null : rows.get(0);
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

    /** A view of the dialog that holds it (the bottom sheets), or null. */
    private static View dialogView(int id) {
        Dialog d = shownDialog(id, null);
        return d == null ? null : d.findViewById(id);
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
    public void aCityLinkShowsSlotsForItsPartySizeAndThePickerAndMonthCalendarChangeThem() throws InterruptedException {
        // the link names Green Table and a party of four, and no day: the page is for today
        AppRunner.prepareDevice(true);
        activity = AppRunner.launch("https://booking-app.example/cities/ny/venues/green-table?party_size=4");
        await(() -> shown(R.id.venueName));
        settle();
        List<String> linked = serverSlots(LocalDate.now(), 4);
        await(() -> linked.equals(pageSlots()));
        // three guests, then a day six days out in the month calendar
        View page = page().requireView();
        page.findViewById(R.id.participants).performClick();
        RecyclerView sizes = page.findViewById(R.id.participantRecyclerview);
        await(() -> sizes.findViewHolderForAdapterPosition(2) != null);
        sizes.findViewHolderForAdapterPosition(2).itemView.performClick();
        // the day is picked once the slots for three have come, as a guest sees them
        List<String> three = serverSlots(LocalDate.now(), 3);
        await(() -> three.equals(pageSlots()));
        page.findViewById(R.id.date).performClick();
        LocalDate later = LocalDate.now().plusDays(6);
        await(() -> calendarDay(later) != null);
        calendarDay(later).performClick();
        List<String> picked = serverSlots(later, 3);
        await(() -> picked.equals(pageSlots()));
    }

    @Test
    public void aCityLinkToAVenueWhosePartySizeIsNotANumberOpensTheVenuePage() throws InterruptedException {
        AppRunner.prepareDevice(true);
        activity = AppRunner.launch("https://booking-app.example/cities/ny/venues/green-table?party_size=two");
        await(() -> shown(R.id.venueName));
        assertEquals("Green Table", text(R.id.venueName));
    }

    /** The config ids of the slots in the page's slot row. */
    private List<String> pageSlots() {
        VenueSlotsView row = slotRow();
        return row == null ? null : row.getAdapter().getCurrentList().stream()
                .filter(p -> p.getData() instanceof SlotVenue).map(p -> ((SlotVenue) p.getData()).getSlot().getConfigId()).collect(Collectors.toList());
    }

    /** The config ids of the slots the server finds at Green Table for the day and party size (its notify entries have none). */
    private static List<String> serverSlots(LocalDate day, int partySize) {
        ResyService api = KoinJavaComponent.get(ResyService.class);
        return FinderConverterKt.convertFinderResults(api.getFinderResultsRx(40.7128, -74.0060, day.toString(), partySize, null, "1", null, null, 1, null, "given", null)
                .blockingGet()).get(0).getSlots().stream().map(Slot::getConfigId).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /** The day in the page's month calendar: each month is its title and then its calendar. */
    private View calendarDay(LocalDate day) {
        Fragment calendar = page().getChildFragmentManager().findFragmentByTag(ResyCalendarPickerDialogFragment.TAG);
        if (calendar == null || calendar.getView() == null) return null;
        ViewGroup months = calendar.getView().findViewById(R.id.calendar_container);
        int month = (day.getYear() - LocalDate.now().getYear()) * 12 + day.getMonthOfYear() - LocalDate.now().getMonthOfYear();
        if (months.getChildCount() <= 2 * month + 1) return null;
        for (TextView d : shownViews(months.getChildAt(2 * month + 1), TextView.class)) {
            if (d.isEnabled() && d.getText().toString().equals(String.valueOf(day.getDayOfMonth()))) return d;
        }
        return null;
    }

    @Test
    public void shareOpensTheChooserWithTheVenueLink() throws InterruptedException {
        openVenue();
        view(R.id.share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://venues.example/link?venue_id=1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theMapsAddressOpensTheVenueInAMapsApp() throws InterruptedException {
        openVenue();
        RecyclerView page = (RecyclerView) view(R.id.recyclerView);
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        await(() -> !shownViews(page, VenueMapView.class).isEmpty());
        shownViews(page, VenueMapView.class).get(0).findViewById(R.id.venueAddress).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:") && map.getDataString().endsWith("(Green Table)"));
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
        RecyclerView row = slotRow().findViewById(R.id.recyclerView);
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

    // Booking errors and the conflict check, each on a day of its own (the server keeps one store for the class).

    @Test
    public void aCardTheServerNoLongerHoldsIsRefused() throws Exception {
        openVenue(2);
        ResyService api = KoinJavaComponent.get(ResyService.class);
        // a new default card, which the booking page offers, is gone from the server before the booking
        PaymentMethodModel card = api.postPaymentNonceRx("nonce-1881-12-2030").blockingGet().response().body().getPayment_methods().get(1);
        slots().get(0).performClick();
        awaitTime(() -> shown(R.id.reserveBG));
        api.deleteUserPaymentMethod(card.getId()).execute();
        try {
            assertEquals("unknown payment method", bookingError("402"));
        } finally {
            api.postUserPaymentMethod(501).execute(); // the seeded card is the default again
        }
    }

    @Test
    public void aTimeTakenByOthersSinceTheHoldIsNoLongerAvailable() throws Exception {
        openVenue(3);
        SlotView lunch = slots().get(0);
        lunch.performClick();
        awaitTime(() -> shown(R.id.reserveBG));
        bookAs("rita-token", lunch); // the lunch tables at that time are taken by two other guests
        bookAs("omar-token", lunch);
        assertEquals("this time is no longer available", bookingError("412"));
    }

    @Test
    public void aBookingWithNoConnectionSaysSo() throws Exception {
        openVenue(6);
        slots().get(0).performClick();
        awaitTime(() -> shown(R.id.reserveBG));
        AlertDialog before = alert();
        SERVER.offline();
        try {
            view(R.id.reserveBG).performClick();
            assertEquals(activity.getString(R.string.error_generic_server_response), shadowOf(nextAlert(before)).getMessage().toString());
        } finally {
            SERVER.online();
        }
    }

    @Test
    public void aConflictingReservationAsksFirstAndTheOverrideReplacesIt() throws Exception {
        openVenue(4);
        bookAs(AppRunner.TEST_USER_TOKEN, slots().get(0)); // lunch that day, held already
        SlotView later = slots().get(1);
        String time = later.getSlot().getSlot().getStartTime();
        later.performClick();
        awaitTime(() -> shown(R.id.reserveBG));
        AlertDialog start = alert();
        view(R.id.reserveBG).performClick();
        AlertDialog asked = nextAlert(start);
        assertEquals(activity.getString(R.string.warning_double_booking_replace, "Green Table"), shadowOf(asked).getMessage().toString());
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the override's countdown can be cancelled like the first (looked at task by task: idling runs the countdown out)
        while (!shown(R.id.bookingDelayView)) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shown(R.id.delay_cancel_button));
        awaitTime(() -> isBooked(time));
        assertEquals(1, reservations().stream().filter(r -> r.getDay().equals(day)).count());
        // the next booking asks again
        activity.onBackPressed();
        awaitTime(() -> shown(R.id.reserveBG));
        view(R.id.reserveBG).performClick();
        assertEquals(shadowOf(asked).getMessage().toString(), shadowOf(nextAlert(null)).getMessage().toString());
    }

    @Test
    public void aSpentHoldBookedAgainHasExpired() throws Exception {
        openVenue(5);
        SlotView first = slots().get(0);
        String time = first.getSlot().getSlot().getStartTime();
        first.performClick();
        awaitTime(() -> shown(R.id.reserveBG));
        view(R.id.reserveBG).performClick();
        awaitTime(() -> isBooked(time));
        activity.onBackPressed();
        awaitTime(() -> shown(R.id.reserveBG));
        // the app finds the booking it just made, and the guest books anyway with the same hold
        AlertDialog start = alert();
        view(R.id.reserveBG).performClick();
        AlertDialog asked = nextAlert(start);
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("your hold on this time has expired", errorAfter(asked, "404"));
    }

    @Test
    public void aPaidTableWithNoCardOnFileTakesANewCardAndTheBookingGoesOn() throws Exception {
        // Rita, who has no card, in San Francisco, where Mission Taqueria asks a deposit
        AppRunner.prepareDevice(true);
        ResyStorageManager.saveUserToken(RuntimeEnvironment.getApplication(), "rita-token");
        Location sf = new Location(LocationManager.GPS_PROVIDER);
        sf.setLatitude(37.7749);
        sf.setLongitude(-122.4194);
        sf.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(sf);
        activity = AppRunner.launch(null);
        await(() -> shown(R.id.list_item_venue_name));
        View row = view(R.id.list_item_venue_name);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        await(() -> !slots().isEmpty());
        SlotView first = slots().get(0);
        String time = first.getSlot().getSlot().getStartTime();
        first.performClick();
        awaitTime(() -> shown(R.id.reserveBG));
        view(R.id.reserveBG).performClick();
        awaitTime(() -> dialogView(R.id.credit_card_save_button) != null);
        Dialog form = shownDialog(R.id.credit_card_save_button, null);
        ((TextView) form.findViewById(R.id.credit_card_number_input)).setText("4111111111111111");
        ((TextView) form.findViewById(R.id.credit_card_expiration_input)).setText("12/30");
        ((TextView) form.findViewById(R.id.credit_card_cvv_input)).setText("123");
        // the form asks the server for a card client token first
        awaitTime(() -> StubServerRule.log().stream().anyMatch(l -> l.contains("client_token/generate -> 200")));
        Thread.sleep(300);
        awaitTime(() -> true);
        form.findViewById(R.id.credit_card_save_button).performClick();
        // the card is saved, and the booking goes on with it: the server takes the deposit on it
        awaitTime(() -> isBooked(time));
        assertTrue(StubServerRule.log().stream().anyMatch(l -> l.contains("POST /2/braintree/payment_method -> 200")));
        assertTrue(Integer.parseInt(ResyStorageManager.getPaymentID(activity)) > 0); // the new card's id, saved by the dialog
    }

    private void openVenue(int daysAhead) throws InterruptedException {
        day = LocalDate.now().plusDays(daysAhead).toString();
        openVenue();
    }

    /** Taps reserve; the countdown runs out and the app's dialog shows the message of the server's answer to POST /3/book. */
    private String bookingError(String code) throws InterruptedException {
        AlertDialog before = alert(); // the start may show one already
        view(R.id.reserveBG).performClick();
        return errorAfter(before, code);
    }

    private String errorAfter(AlertDialog before, String code) throws InterruptedException {
        AlertDialog shown = nextAlert(before);
        assertTrue(StubServerRule.log().stream().anyMatch(l -> l.contains("POST /3/book -> " + code)));
        return shadowOf(shown).getMessage().toString();
    }

    private AlertDialog nextAlert(AlertDialog before) throws InterruptedException {
        awaitTime(() -> alert() != null && alert() != before);
        return alert();
    }

    private static AlertDialog alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Books the slot's time through the server as the holder of the token would, away from this app. */
    private void bookAs(String token, SlotView slot) {
        ResyStorageManager.saveUserToken(activity, token);
        ResyService api = KoinJavaComponent.get(ResyService.class);
        String hold = api.getVenueDetails(slot.getSlot().getSlot().getConfigId(), day, 2, null).blockingGet().bookToken.value;
        assertTrue(api.postBook(hold, 0, null).blockingGet().response().isSuccessful());
        ResyStorageManager.saveUserToken(activity, AppRunner.TEST_USER_TOKEN);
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
