package com.alnotec.android.ui.mainview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.models.find.Slot;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;
import com.alnotec.android.widgets.VenueEventsButton;
import com.alnotec.android.widgets.VenueTableButton;
import com.alnotec.android.widgets.VenueTableLayout;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The venue list from the app's start, against the replacement server. */
public class VenueListTest extends AppTestBase {
    private String screen() {
        return AppRunner.describe(activity);
    }


    private static boolean searched(String query) {
        return StubServerRule.log().stream().anyMatch(line -> line.contains("GET /4/find?") && line.contains(query));
    }

    /** Taps the row at the position of a list in the query bar's sheet, once the list has laid it out. */
    private void tapRow(View sheet, int list, int position) throws InterruptedException {
        RecyclerView rows = sheet.findViewById(list);
        rows.scrollToPosition(position);
        await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void venueRowsWithSlotsPagedAndANewSearchOnPartySizeDayAndTimeFilter() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        // New York's venues, nearest first, with their slot buttons; San Francisco's is not among them
        await(() -> screen().contains("\"Green Table\"") && screen().contains("\"Harbor Pickup Kitchen\"")
                && screen().contains("venue_table_primary_text \"12:00 PM\""));
        assertFalse(screen(), screen().contains("Mission Taqueria"));
        // the next page is asked for by the bookmark the first answer gave (the server's page 2), and adds no row twice
        await(() -> searched("&limit=20&bookmark=2&"));
        assertEquals(screen(), 1, screen().split("\"Green Table\"", -1).length - 1);

        // seven guests: Green Table seats at most six, so it offers notify-me instead of times
        View sheet = view(R.id.queryViewListSearchView);
        view(R.id.queryViewSelectionView).performClick();
        tapRow(sheet, R.id.partySizeRecyclerView, 6);
        sheet.findViewById(R.id.baseBottomActionButton).performClick();
        await(() -> searched("party_size=7") && screen().contains("\"Notify me\"") && !screen().contains("\"12:00 PM\""));

        // tomorrow, late dinner (the last time filter), for the same party (the city code goes along once the app has it)
        view(R.id.queryViewSelectionView).performClick();
        tapRow(sheet, R.id.daySelectorRecyclerView, 1);
        RecyclerView filters = sheet.findViewById(R.id.filterSelectorRecyclerView);
        tapRow(sheet, R.id.filterSelectorRecyclerView, filters.getAdapter().getItemCount() - 1);
        sheet.findViewById(R.id.baseBottomActionButton).performClick();
        String tomorrow = new LocalDate().plusDays(1).toString("yyyy-MM-dd");
        await(() -> searched("day=" + tomorrow + "&party_size=7&shift_filter=late&")
                && screen().contains("selectionDay \"Tomorrow\""));
    }

    @Test
    public void aSearchThatFindsNothingOffersOtherOptionsAndOneSearchesAgain() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> screen().contains("\"Green Table\""));
        // a keyword that no venue matches, entered on the search screen
        searchKeyword("sushi");
        // in New York, so not out of range: the options for another party size, date or city
        await(() -> shown(R.id.venue_list_no_results_view) && text(R.id.no_results_party_size_icon).equals("2")
                && !shown(R.id.venue_list_out_of_range_view) && !screen().contains("\"Green Table\""));

        // another party size opens the query sheet; four guests search again
        view(R.id.no_results_search_party_size_layout).performClick();
        View sheet = view(R.id.queryViewListSearchView);
        tapRow(sheet, R.id.partySizeRecyclerView, 3);
        sheet.findViewById(R.id.baseBottomActionButton).performClick();
        await(() -> searched("party_size=4&venue_id=&") && text(R.id.no_results_party_size_icon).equals("4"));
    }

    @Test
    public void aCityLinkWhosePartySizeIsNotANumberOpensTheListForTwo() throws InterruptedException {
        AppRunner.prepareDevice(true);
        activity = AppRunner.launch("https://booking-app.example/cities/ny?party_size=two");
        await(() -> activity instanceof ResyListActivity && screen().contains("\"Green Table\""));
        assertTrue(searched("party_size=2"));
    }

    /** The slot row of the venue that the list shows under the name, or null. */
    private VenueTableLayout row(String name) {
        RecyclerView list = (RecyclerView) view(R.id.venue_list_recycler_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.list_item_venue_name)).getText().toString())) {
                return item.findViewById(R.id.list_item_venue_layout);
            }
        }
        return null;
    }

    @Test
    public void withAScreenReaderOnARowShowsEachTimeOnceOneLabelAServiceAndOneEventsButton() throws InterruptedException {
        AccessibilityManager manager = (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        AccessibilityServiceInfo reader = new AccessibilityServiceInfo();
        reader.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN;
        shadowOf(manager).setEnabledAccessibilityServiceList(List.of(reader));
        shadowOf(manager).setEnabled(true);
        AppRunner.prepareDevice(true);
        // the day of Green Table's truffle dinner
        activity = AppRunner.launch("https://booking-app.example/cities/ny?date=2030-11-20");
        await(() -> activity instanceof ResyListActivity && row("Green Table") != null && row("Green Table").getChildCount() > 3);
        settle();
        VenueTableLayout row = row("Green Table");
        List<Slot> slots = new ArrayList<>();
        Set<String> services = new HashSet<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (!(row.getChildAt(i) instanceof VenueTableButton)) continue;
            VenueTableButton button = (VenueTableButton) row.getChildAt(i);
            slots.add(button.getSlot());
            services.add(button.serviceType);
            TextView label = button.findViewById(R.id.venue_table_service_type);
            if (label.getVisibility() == View.VISIBLE) labels.add(label.getText().toString());
        }
        // thirteen times from noon to 9:30 PM and a notify button for each of the three services, each once
        assertEquals(slots.toString(), 16, new HashSet<>(slots).size());
        assertEquals(16, slots.size());
        // a service's label stands on its first button only
        assertEquals(labels.toString(), services.size(), labels.size());

        // the row is scrolled, which asks for all its tables: none comes again, nor the events button
        ((ViewGroup) row.getParent().getParent()).scrollTo(50, 0);
        settle();
        int events = 0, tables = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof VenueEventsButton) events++;
            if (row.getChildAt(i) instanceof VenueTableButton) tables++;
        }
        assertEquals(1, events);
        assertEquals(16, tables);
    }
}
