package com.alnotec.android.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.dineathome.AddonsAdapter;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;
import com.alnotec.android.venue.VenueAdapter;
import com.alnotec.android.venue.VenueView;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

/** The event page, reached from the venue page's event carousel as a user does, against the replacement server. */
public class EventJobsTest extends AppTestBase {

    /** Signed in, the app opens the link for Green Table (venue 1) for two tomorrow; a tap on its event opens the event page. */
    private void openEventPage() throws InterruptedException {
        AppRunner.prepareDevice(true);
        activity = AppRunner.launch("https://booking-app.example/?venue_id=1&day=" + LocalDate.now().plusDays(1) + "&party_size=2");
        await(() -> {
            for (RecyclerView r : shownViews(RecyclerView.class)) {
                if (!(r.getAdapter() instanceof VenueAdapter)) continue;
                for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
                    if (r.getAdapter().getItemViewType(i) == VenueView.events.ordinal()) r.scrollToPosition(i);
                }
            }
            return !shownViews(EventSummaryViewWithHeader.class).isEmpty();
        });
        shownViews(EventSummaryViewWithHeader.class).get(0).performClick();
        await(() -> shown(R.id.eventHeader) && packageNames().size() == 2);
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

    @Test
    public void anEventTapOpensTheEventPageWithItsPackages() throws InterruptedException {
        openEventPage();
        assertEquals(AppRunner.describe(activity), "Truffle Dinner", text(R.id.eventHeader));
        assertEquals(Arrays.asList("Dinner", "Dinner with wine"), packageNames());
        assertTrue(StubServerRule.log().stream().anyMatch(l -> l.contains("GET /3/event?") && l.contains("event_url_slug=truffle-dinner")));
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
    public void aPackageWithMenusOpensTheAddOnsPickerWithTheServersItems() throws InterruptedException {
        openEventPage();
        for (EventPackageView p : shownViews(EventPackageView.class)) {
            if (((TextView) p.findViewById(R.id.eventName)).getText().toString().equals("Dinner with wine")) p.findViewById(R.id.bookNow).performClick();
        }
        // the picker's rows, seen one after another as its list scrolls
        Set<String> seen = new HashSet<>();
        int[] row = {0};
        await(() -> {
            for (RecyclerView r : shownViews(RecyclerView.class)) {
                if (r.getAdapter() instanceof AddonsAdapter && r.getAdapter().getItemCount() > 0) r.scrollToPosition(row[0]++ % r.getAdapter().getItemCount());
            }
            for (TextView t : shownViews(TextView.class)) seen.add(t.getText().toString());
            return seen.containsAll(Arrays.asList("Barolo", "Champagne"));
        });
        assertTrue(StubServerRule.log().stream().anyMatch(l -> l.contains("GET /1/1/templates/202/menus")));
    }
}
