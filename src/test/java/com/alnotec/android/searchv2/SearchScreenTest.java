package com.alnotec.android.searchv2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The search screen over the venue list, from the app's start. */
public class SearchScreenTest extends AppTestBase {
    private String screen() {
        return AppRunner.describe(activity);
    }

    /** The shown text view under the root whose text starts with this. */
    private static TextView find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row that shows the text. */
    private void tap(int within, String text) throws InterruptedException {
        await(() -> find(view(within), text) != null);
        View row = find(view(within), text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    private static boolean searched(String call) {
        return StubServerRule.log().stream().anyMatch(line -> line.contains(call));
    }

    private void typeInto(int field, String text) {
        ((TextView) view(field).findViewById(R.id.edit)).setText(text);
    }

    /** Signed in, a place from the search screen's suggestions: the screen closes and the list searches around it. */
    private void searchAroundWashingtonSquare() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> screen().contains("\"Green Table\""));
        view(R.id.actionBarSearchIcon).performClick();
        await(() -> shown(R.id.keywordSearch));
        typeInto(R.id.locationSearch, "Washington");
        tap(R.id.autocompleteLocations, "Washington Square Park");
        await(() -> !shown(R.id.searchContainer) && searched("GET /4/find?lat=40.7308"));
    }

    @Test
    public void aPlaceThenAKeywordBringsItsVenuesAndAHitOpensTheVenue() throws InterruptedException {
        searchAroundWashingtonSquare();

        // the place is kept among the recent location searches
        view(R.id.map_location_button).performClick();
        await(() -> find(view(R.id.recentSearches), "Washington Square Park") != null);
        view(R.id.back).performClick();

        // a keyword there brings the matching cuisine and venue
        view(R.id.actionBarSearchIcon).performClick();
        await(() -> shown(R.id.keywordSearch));
        typeInto(R.id.keywordSearch, "ital");
        await(() -> find(view(R.id.popularCuisines), "Italian") != null && find(view(R.id.autocompleteVenues), "Green Table") != null);

        // a venue hit opens that venue
        tap(R.id.autocompleteVenues, "Green Table");
        await(() -> searched("venue_id=1") && find(view(R.id.fragmentContainer), "Green Table") != null);
    }

    @Test
    public void withoutLocationTheFirstNeighborhoodFoundIsTheOneTapped() throws InterruptedException {
        searchAroundWashingtonSquare();
        // the user has taken the location back, so no "near me" entry leads the neighborhoods found
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        view(R.id.actionBarSearchIcon).performClick();
        await(() -> shown(R.id.keywordSearch));
        typeInto(R.id.keywordSearch, "west");
        tap(R.id.popularNeighborhoods, "West Village");
        await(() -> !shown(R.id.searchContainer) && screen().contains("\"Green Table\"") && !screen().contains("\"Harbor Pickup Kitchen\""));
    }
}
