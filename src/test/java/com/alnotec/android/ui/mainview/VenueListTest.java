package com.alnotec.android.ui.mainview;

import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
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
    public void venueRowsWithSlotsAndANewSearchOnPartySizeAndDay() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        // New York's venues, nearest first, with their slot buttons; San Francisco's is not among them
        await(() -> screen().contains("\"Green Table\"") && screen().contains("\"Harbor Pickup Kitchen\"")
                && screen().contains("venue_table_primary_text \"12:00 PM\""));
        assertFalse(screen(), screen().contains("Mission Taqueria"));

        // seven guests: Green Table seats at most six, so it offers notify-me instead of times
        View sheet = view(R.id.queryViewListSearchView);
        view(R.id.queryViewSelectionView).performClick();
        tapRow(sheet, R.id.partySizeRecyclerView, 6);
        sheet.findViewById(R.id.baseBottomActionButton).performClick();
        await(() -> searched("party_size=7") && screen().contains("\"Notify me\"") && !screen().contains("\"12:00 PM\""));

        // tomorrow, for the same party
        view(R.id.queryViewSelectionView).performClick();
        tapRow(sheet, R.id.daySelectorRecyclerView, 1);
        sheet.findViewById(R.id.baseBottomActionButton).performClick();
        String tomorrow = new LocalDate().plusDays(1).toString("yyyy-MM-dd");
        await(() -> searched("day=" + tomorrow + "&party_size=7") && screen().contains("selectionDay \"Tomorrow\""));
    }
}
