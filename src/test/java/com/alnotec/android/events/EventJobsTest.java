package com.alnotec.android.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.super_rabbit.wheel_picker.WheelPicker;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.BuildConfig;
import com.alnotec.android.R;
import com.alnotec.android.data.remote.ResyHeaderInterceptor;
import com.alnotec.android.dineathome.AddOnOrderRow2;
import com.alnotec.android.dineathome.AddonEventHeaderView;
import com.alnotec.android.dineathome.AddonItemView2;
import com.alnotec.android.dineathome.ConfirmationHeaderView;
import com.alnotec.android.dineathome.AddonOrderTotal;
import com.alnotec.android.dineathome.AddonsAdapter;
import com.alnotec.android.dineathome.CategoryHeaderview;
import com.alnotec.android.dineathome.ChangeOrCancelView;
import com.alnotec.android.dineathome.ConfirmationEventHeaderView;
import com.alnotec.android.dineathome.GratuityOptionView;
import com.alnotec.android.dineathome.PlaceOrderView;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.pickup.PickupTimeDialogFragment;
import com.alnotec.android.start.AppRunner;
import com.alnotec.android.venue.VenueAdapter;
import com.alnotec.android.venue.VenueView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.joda.time.LocalDate;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** The event page, reached from the venue page's event carousel as a user does, against the replacement server. */
// by name: the venue page's pickup order (today's, within the venue's cut-off, so it stays) comes last,
// since the profile shows the next order only
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventJobsTest extends AppTestBase {

    /** Signed in, the app starts on the venue list; a tap on Green Table opens its page, a tap on its Truffle Dinner the event page. */
    private void openEventPage() throws InterruptedException {
        openEventPage("Truffle Dinner");
        await(() -> packageNames().size() == 2);
    }

    private void openEventPage(String name) throws InterruptedException {
        openVenue("Green Table");
        tapEvent(name);
    }

    /** On the venue page, scrolls to the event carousel and taps the event with the name. */
    private void tapEvent(String name) throws InterruptedException {
        List<EventSummaryViewWithHeader> event = new ArrayList<>();
        int[] at = {0};
        await(() -> {
            for (RecyclerView r : shownViews(RecyclerView.class)) {
                if (r.getAdapter() instanceof VenueAdapter) {
                    for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
                        if (r.getAdapter().getItemViewType(i) == VenueView.events.ordinal()) r.scrollToPosition(i);
                    }
                } else if (r.getId() == R.id.eventRecyclerView && r.getAdapter().getItemCount() > 0) {
                    r.scrollToPosition(at[0]++ % r.getAdapter().getItemCount());
                }
            }
            shownViews(EventSummaryViewWithHeader.class).stream().filter(v -> says(v, R.id.eventName, name)).findFirst().ifPresent(event::add);
            return !event.isEmpty();
        });
        event.get(0).performClick();
        await(() -> shown(R.id.eventHeader) && text(R.id.eventHeader).equals(name));
    }

    /** Signed in, the app starts on the venue list; a tap on the venue's row opens its page. */
    private void openVenue(String name) throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        List<View> venue = new ArrayList<>();
        await(() -> {
            for (TextView t : shownViews(TextView.class)) if (t.getText().toString().equals(name)) venue.add(t);
            return !venue.isEmpty();
        });
        View row = venue.get(0);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    /** The names on the package cards the event page shows. */
    private List<String> packageNames() {
        List<String> names = new ArrayList<>();
        for (EventPackageView p : shownViews(EventPackageView.class)) names.add(((TextView) p.findViewById(R.id.eventName)).getText().toString());
        return names;
    }

    private <T extends View> List<T> shownViews(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v) && v.isShown()) found.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, found);
    }

    /** Opens the add-ons picker of the package with menus. */
    private void openPicker() throws InterruptedException {
        openEventPage();
        for (EventPackageView p : shownViews(EventPackageView.class)) {
            if (((TextView) p.findViewById(R.id.eventName)).getText().toString().equals("Dinner with wine")) p.findViewById(R.id.bookNow).performClick();
        }
        row("Champagne");
    }

    /** The first view of the type that matches, scrolled into view on the picker or the summary. */
    private <T extends View> T find(Class<T> type, Predicate<T> match) throws InterruptedException {
        List<T> found = new ArrayList<>();
        int[] at = {0};
        await(() -> {
            shownViews(type).stream().filter(match).findFirst().ifPresent(found::add);
            if (!found.isEmpty()) return true;
            for (RecyclerView r : shownViews(RecyclerView.class)) {
                if (r.getAdapter() instanceof AddonsAdapter && r.getAdapter().getItemCount() > 0) r.scrollToPosition(at[0]++ % r.getAdapter().getItemCount());
            }
            return false;
        });
        return found.get(0);
    }

    private static boolean says(View v, int id, String text) {
        return ((TextView) v.findViewById(id)).getText().toString().equals(text);
    }

    /** The picker's row of an item. */
    private AddonItemView2 row(String name) throws InterruptedException {
        return find(AddonItemView2.class, v -> says(v, R.id.meal, name));
    }

    /** Harbor Pickup Kitchen's page with its pickups tab open, on the first time, 5 PM. */
    private void openPickups() throws InterruptedException {
        openVenue("Harbor Pickup Kitchen");
        // the reservations and pickups row, under the photos and the header
        await(() -> shown(R.id.partyDatePicker));
        ((RecyclerView) ((View) view(R.id.partyDatePicker).getParent()).findViewById(R.id.recyclerView)).scrollToPosition(2);
        await(() -> shown(R.id.pickupsTab));
        view(R.id.pickupsTab).performClick();
        await(() -> shown(R.id.pickupTime) && text(R.id.pickupTime).equals("5:00 PM"));
    }

    /** Taps an item's "+" the given number of times, as far as the picker lets it. */
    private void add(String name, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            View plus = row(name).findViewById(R.id.add);
            assertTrue(name + " can be added", plus.isEnabled());
            plus.performClick();
            await(() -> true);
        }
    }

    private String count(String name) throws InterruptedException {
        return ((TextView) row(name).findViewById(R.id.tv)).getText().toString();
    }

    /** A JSON answer of the replacement server, asked as the given user. */
    private static JsonElement server(String url, String token, RequestBody post) throws Exception {
        Request.Builder request = new Request.Builder().url(url).header("Authorization", ResyHeaderInterceptor.AUTHORIZATION_VALUE)
                .header("X-Resy-Auth-Token", token);
        if (post != null) request.post(post);
        try (okhttp3.Response answer = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(answer.body().string());
        }
    }

    /** The user's order for the event's evening, as the server holds it. */
    private static JsonObject order(String token) {
        return order(token, "2030-11-20");
    }

    /** The user's order for the day, as the server holds it. */
    private static JsonObject order(String token, String day) {
        try {
            for (JsonElement r : server(BuildConfig.ENV.getUrl() + "/3/user/reservations?type=upcoming", token, null).getAsJsonObject().getAsJsonArray("reservations")) {
                if (day.equals(r.getAsJsonObject().get("day").getAsString())) return r.getAsJsonObject();
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Cancels the test user's upcoming reservations that earlier tests of the class left, on the server. */
    private static void cancelEarlierOrders() throws Exception {
        for (JsonElement r : server(BuildConfig.ENV.getUrl() + "/3/user/reservations?type=upcoming", AppRunner.TEST_USER_TOKEN, null).getAsJsonObject().getAsJsonArray("reservations")) {
            server(BuildConfig.ENV.getUrl() + "/3/cancel", AppRunner.TEST_USER_TOKEN, new FormBody.Builder().add("resy_token", r.getAsJsonObject().get("resy_token").getAsString()).build());
        }
    }

    /** The user's notify for the Harvest Lunch's day, as the server holds it. */
    private static JsonObject eventNotify() throws Exception {
        for (JsonElement n : server(BuildConfig.ENV.getUrl() + "/3/notify", AppRunner.TEST_USER_TOKEN, null).getAsJsonObject().getAsJsonArray("notify")) {
            JsonObject specs = n.getAsJsonObject().getAsJsonObject("specs");
            if (specs.get("day").getAsString().equals("2030-10-05")) return specs;
        }
        return null;
    }

    private static int stock(String name) throws Exception {
        return stock("1/templates/202", name);
    }

    /** The stock of an item as the picker's menus of a venue's template give it. */
    private static int stock(String template, String name) throws Exception {
        for (JsonElement menu : server(BuildConfig.ENV.getItemUrl() + "/1/" + template + "/menus?date=" + LocalDate.now(), AppRunner.TEST_USER_TOKEN, null).getAsJsonArray()) {
            for (JsonElement group : menu.getAsJsonObject().getAsJsonArray("option_groups")) {
                for (JsonElement o : group.getAsJsonObject().getAsJsonArray("options")) {
                    if (o.getAsJsonObject().get("name").getAsString().equals(name)) return o.getAsJsonObject().getAsJsonObject("available_inventory").get("quantity").getAsInt();
                }
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** On the profile, taps the card of the reservation with the name (the venue's, or the event's). */
    private void tapProfileCard(String name) throws InterruptedException {
        List<View> card = new ArrayList<>();
        await(() -> {
            for (TextView t : shownViews(TextView.class)) if (t.getId() == R.id.itemUserReservationVenueName && t.getText().toString().equals(name)) card.add(t);
            return !card.isEmpty();
        });
        View row = card.get(0);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    /** The confirmation's line for the wine and its total: 90 a bottle; 440 for two seats, 180 for the wine, 25 for the wagyu, 22% on top. */
    private void confirmationFigures() throws InterruptedException {
        find(AddOnOrderRow2.class, r -> says(r, R.id.name, "Barolo") && says(r, R.id.quantity, "2") && says(r, R.id.cost, "$180.00"));
        find(AddonOrderTotal.class, t -> says(t, R.id.value, "$786.90"));
    }

    private void placeOrder() throws InterruptedException {
        for (PlaceOrderView p : shownViews(PlaceOrderView.class)) p.findViewById(R.id.reserveBG).performClick();
    }

    @Test
    public void anEventTapOpensTheEventPageWithItsPackages() throws InterruptedException {
        openEventPage();
        assertEquals(AppRunner.describe(activity), "Truffle Dinner", text(R.id.eventHeader));
        assertEquals(Arrays.asList("Dinner", "Dinner with wine"), packageNames());
        // the photo header shows the event's photos
        await(() -> shown(R.id.imageCarousel) && ((ViewPager2) view(R.id.imageCarousel)).getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("https://booking-app.example/img/truffle-1.jpg", "https://booking-app.example/img/truffle-2.jpg"),
                ((ImageCarouselAdapter) ((ViewPager2) view(R.id.imageCarousel)).getAdapter()).getImages());
        assertTrue(StubServerRule.log().stream().anyMatch(l -> l.contains("GET /3/event?") && l.contains("event_url_slug=truffle-dinner")));
    }

    @Test
    public void aSecondEventPageShowsItsOwnTicketCounts() throws InterruptedException {
        openEventPage(); // Truffle Dinner sells up to 6, the Harvest Lunch up to 4
        activity.onBackPressed();
        tapEvent("Harvest Lunch");
        await(() -> ((RecyclerView) view(R.id.ticketCounterRecyclerView)).getAdapter().getItemCount() == 4);
    }

    @Test
    public void aTicketCountAsksTheServerForTheEventAgain() throws InterruptedException {
        openEventPage();
        RecyclerView counts = (RecyclerView) view(R.id.ticketCounterRecyclerView);
        await(() -> counts.findViewHolderForAdapterPosition(3) != null);
        counts.findViewHolderForAdapterPosition(3).itemView.performClick();
        await(() -> StubServerRule.log().stream().anyMatch(l -> l.contains("GET /3/event?") && l.contains("num_seats=4")));
    }

    @Test
    public void anOrderWithAddOnsIsPlacedConfirmedAndGoesOnToCancellation() throws Exception {
        cancelEarlierOrders(); // the profile shows the next reservation
        openPicker();
        int barolo = stock("Barolo");
        // a main course each is required: checkout stays on the picker
        view(R.id.checkout).performClick();
        await(() -> true);
        assertTrue(shownViews(PlaceOrderView.class).isEmpty());
        // two bottles at most, and "Clear" takes the group back to none
        add("Champagne", 1);
        add("Barolo", 1);
        assertFalse(row("Barolo").findViewById(R.id.add).isEnabled());
        find(CategoryHeaderview.class, v -> says(v, R.id.label, "Wine")).findViewById(R.id.clearLabel).performClick();
        await(() -> true);
        assertEquals("0", count("Champagne"));
        add("Barolo", 2);
        add("Wagyu", 1);
        add("Risotto", 1);
        assertFalse(row("Risotto").findViewById(R.id.add).isEnabled());
        // the tickets and the wine
        assertEquals("$645.00", text(R.id.subtotal_label));
        view(R.id.checkout).performClick();
        // the gratuity chosen, the card on file, then the order
        find(GratuityOptionView.class, g -> says(g, R.id.slotTime, "22%")).performClick();
        // 440 for two seats, 180 for the wine, 25 for the wagyu; 22% on top
        find(AddonOrderTotal.class, t -> says(t, R.id.value, "$786.90"));
        assertEquals(3, shownViews(GratuityOptionView.class).size());
        placeOrder();
        await(() -> !shownViews(ConfirmationEventHeaderView.class).isEmpty());
        assertEquals(AppRunner.describe(activity), "Truffle Dinner", ((TextView) shownViews(ConfirmationEventHeaderView.class).get(0).findViewById(R.id.venue)).getText().toString());
        JsonObject order = order(AppRunner.TEST_USER_TOKEN);
        assertTrue(String.valueOf(order), order != null && order.toString().contains("\"name\":\"Barolo\",\"quantity\":2") && order.toString().contains("\"name\":\"Wagyu\",\"quantity\":1"));
        assertEquals(786.9, order.get("price").getAsDouble(), 0.01);
        assertEquals(barolo - 2, stock("Barolo"));
        confirmationFigures();
        // it closes, and the order's details on the profile show the same confirmation
        find(ConfirmationEventHeaderView.class, v -> true).findViewById(R.id.backButton).performClick();
        await(() -> shown(R.id.actionBarPhoto) && shownViews(ConfirmationEventHeaderView.class).isEmpty());
        view(R.id.actionBarPhoto).performClick();
        tapProfileCard("TRUFFLE DINNER");
        await(() -> shown(R.id.viewHeaderReservationDetailsButton));
        view(R.id.viewHeaderReservationDetailsButton).performClick();
        await(() -> !shownViews(ConfirmationEventHeaderView.class).isEmpty());
        confirmationFigures();
        // the confirmation's "change or cancel" goes on to the cancellation of this order
        find(ChangeOrCancelView.class, v -> true).performClick();
        await(() -> shown(R.id.cancellationCancelButton));
        assertEquals("Cancel up to 24 hours ahead at no charge.", text(R.id.cancellationInfo).trim());
        view(R.id.cancellationCancelButton).performClick();
        ((ViewGroup) view(R.id.cancellationBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout)).getChildAt(0).performClick();
        await(() -> order(AppRunner.TEST_USER_TOKEN) == null);
    }

    @Test
    public void anItemSoldOutMeanwhileShowsTheDialogAndThePickersNewStock() throws Exception {
        cancelEarlierOrders();
        openPicker();
        add("Champagne", 2);
        add("Risotto", 2);
        view(R.id.checkout).performClick();
        find(GratuityOptionView.class, g -> true);
        // meanwhile another guest, with a card of his own, buys all but one of the bottles left
        String omar = "omar-token";
        String card = server(BuildConfig.ENV.getUrl() + "/2/braintree/payment_method", omar, new FormBody.Builder().add("payment_method_nonce", "nonce-1111-12-40").build())
                .getAsJsonObject().get("payment_method_id").getAsString();
        int left = stock("Champagne");
        JsonObject held = server(BuildConfig.ENV.getUrl() + "/3/details", omar, RequestBody.create("{\"config_id\": \"cfg|1|2030-11-20|19:00:00|1|e202\", \"commit\": 1, "
                + "\"struct_items\": [{\"item_token\": \"item-42\", \"quantity\": " + (left - 1) + "}]}", MediaType.get("application/json"))).getAsJsonObject();
        server(BuildConfig.ENV.getUrl() + "/3/book", omar, new FormBody.Builder().add("book_token", held.getAsJsonObject("book_token").get("value").getAsString())
                .add("struct_payment_method", "{\"id\":" + card + "}").build());
        assertEquals(1, stock("Champagne"));
        placeOrder();
        String outOfStock = activity.getString(R.string.out_of_stock_message);
        await(() -> shownDialog(android.R.id.message, outOfStock) != null);
        ((androidx.appcompat.app.AlertDialog) shownDialog(android.R.id.message, outOfStock)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // back on the picker: one bottle is all there is, and all that stays chosen
        await(() -> shownViews(PlaceOrderView.class).isEmpty());
        assertEquals("1", count("Champagne"));
        assertFalse(row("Champagne").findViewById(R.id.add).isEnabled());
        assertEquals(1, stock("Champagne"));
    }

    @Test
    public void aPickupOrderOpensFromTheProfileAndGoesOnToCancellation() throws Exception {
        // ordered earlier: two roast chickens to pick up tomorrow, on the card on file
        String day = LocalDate.now().plusDays(1).toString();
        String config = "cfg|2|" + day + "|17:30:00|2|2";
        JsonObject held = server(BuildConfig.ENV.getUrl() + "/3/details", AppRunner.TEST_USER_TOKEN, RequestBody.create("{\"config_id\": \"" + config + "\", \"commit\": 1, "
                + "\"struct_items\": [{\"item_token\": \"item-31\", \"quantity\": 2}]}", MediaType.get("application/json"))).getAsJsonObject();
        server(BuildConfig.ENV.getUrl() + "/3/book", AppRunner.TEST_USER_TOKEN, new FormBody.Builder()
                .add("book_token", held.getAsJsonObject("book_token").get("value").getAsString()).add("struct_payment_method", "{\"id\":501}").build());
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> shown(R.id.actionBarPhoto));
        view(R.id.actionBarPhoto).performClick();
        tapProfileCard("HARBOR PICKUP KITCHEN");
        await(() -> !shownViews(ConfirmationHeaderView.class).isEmpty());
        find(AddOnOrderRow2.class, r -> says(r, R.id.name, "Roast chicken") && says(r, R.id.quantity, "2"));
        find(ChangeOrCancelView.class, v -> true).performClick();
        await(() -> shown(R.id.cancellationCancelButton));
        view(R.id.cancellationCancelButton).performClick();
        ((ViewGroup) view(R.id.cancellationBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout)).getChildAt(0).performClick();
        // cancelled: the server holds no order for that day any more
        await(() -> order(AppRunner.TEST_USER_TOKEN, day) == null);
    }

    @Test
    public void thePickupOrderedFromTheVenuePageIsHeldAtTheChosenTimeWithItsItems() throws Exception {
        openPickups();
        // the time sheet's wheel moved on two times, to 6 PM
        view(R.id.pickupTime).performClick();
        FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        await(() -> fragments.findFragmentByTag(PickupTimeDialogFragment.class.getName()) instanceof PickupTimeDialogFragment
                && ((PickupTimeDialogFragment) fragments.findFragmentByTag(PickupTimeDialogFragment.class.getName())).getDialog().isShowing());
        View sheet = fragments.findFragmentByTag(PickupTimeDialogFragment.class.getName()).getView();
        ((WheelPicker) sheet.findViewById(R.id.pickerStart)).scrollTo(2);
        sheet.findViewById(R.id.notifyConfirm).performClick();
        await(() -> text(R.id.pickupTime).equals("6:00 PM"));
        int chicken = stock("2/templates/301", "Roast chicken");
        view(R.id.pickupCheckout).performClick();
        // a main for each of the two guests, and a side
        add("Roast chicken", 2);
        add("Potatoes", 1);
        view(R.id.checkout).performClick();
        // the summary's details have come once it shows the card on file
        find(PlaceOrderView.class, p -> ((TextView) p.findViewById(R.id.creditText)).getText().toString().endsWith("4242"));
        find(AddonEventHeaderView.class, h -> says(h, R.id.ticketText, "$10.00 per person") && !((TextView) h.findViewById(R.id.locationText)).getText().toString().contains("null"));
        placeOrder();
        await(() -> !shownViews(ConfirmationHeaderView.class).isEmpty());
        String date = ((TextView) shownViews(ConfirmationHeaderView.class).get(0).findViewById(R.id.date)).getText().toString();
        find(AddOnOrderRow2.class, r -> says(r, R.id.name, "Roast chicken") && says(r, R.id.quantity, "2"));
        JsonObject order = null;
        for (JsonElement r : server(BuildConfig.ENV.getUrl() + "/3/user/reservations?type=upcoming", AppRunner.TEST_USER_TOKEN, null).getAsJsonObject().getAsJsonArray("reservations")) {
            if (r.getAsJsonObject().getAsJsonObject("venue").get("id").getAsInt() == 2) order = r.getAsJsonObject();
        }
        assertEquals(String.valueOf(order), "18:00:00", order.get("time_slot").getAsString());
        assertEquals(LocalDate.parse(order.get("day").getAsString()).toString("EEE, MMM d 'at' ") + "6:00PM", date);
        assertTrue(order.toString(), order.toString().contains("\"name\":\"Roast chicken\",\"quantity\":2") && order.toString().contains("\"name\":\"Potatoes\",\"quantity\":1"));
        assertEquals(chicken - 2, stock("2/templates/301", "Roast chicken"));
    }

    @Test
    public void thePickupsTimeTakenMeanwhileShowsAnErrorOnTheSummary() throws Exception {
        openPickups();
        view(R.id.pickupCheckout).performClick();
        add("Roast chicken", 2);
        // meanwhile another guest takes the four pickups of that time
        String omar = "omar-token";
        String card = server(BuildConfig.ENV.getUrl() + "/2/braintree/payment_method", omar, new FormBody.Builder().add("payment_method_nonce", "nonce-1111-12-40").build())
                .getAsJsonObject().get("payment_method_id").getAsString();
        for (int i = 0; i < 4; i++) {
            JsonObject held = server(BuildConfig.ENV.getUrl() + "/3/details", omar, RequestBody.create("{\"config_id\": \"cfg|2|" + LocalDate.now() + "|17:00:00|2|2\", \"commit\": 1}",
                    MediaType.get("application/json"))).getAsJsonObject();
            server(BuildConfig.ENV.getUrl() + "/3/book", omar, new FormBody.Builder().add("book_token", held.getAsJsonObject("book_token").get("value").getAsString())
                    .add("struct_payment_method", "{\"id\":" + card + "}").build());
        }
        view(R.id.checkout).performClick();
        String error = activity.getString(R.string.error_generic_server_response);
        await(() -> shownDialog(android.R.id.message, error) != null);
    }

    @Test
    public void aSoldOutEventsNotifyIsSetOnTheServerAndTakenOffAgain() throws Exception {
        openEventPage("Harvest Lunch");
        // the event has come (its package card shows) and with it the button's listener, not the layout's label alone
        await(() -> shown(R.id.notifyButton) && text(R.id.notifyTV).equals("Notify me") && !packageNames().isEmpty());
        view(R.id.setNotifyLL).performClick();
        await(() -> text(R.id.notifyTV).equals("Remove notify"));
        // the server holds it for the event's first two hours
        JsonObject notify = eventNotify();
        assertEquals("12:00:00-14:00:00", notify.get("time_preferred_start").getAsString() + "-" + notify.get("time_preferred_end").getAsString());
        view(R.id.setNotifyLL).performClick();
        await(() -> text(R.id.notifyTV).equals("Notify me"));
        assertEquals(null, eventNotify());
    }
}
