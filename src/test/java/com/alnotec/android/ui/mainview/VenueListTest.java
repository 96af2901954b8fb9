package com.alnotec.android.ui.mainview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.joda.time.LocalDate;
import org.junit.Test;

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
}
