package com.alnotec.android.widgets;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;

import java.util.List;

/** The map panel above the venue list, from the app's start. */
public class MapPanelTest extends AppTestBase {
    private String screen() {
        return AppRunner.describe(activity);
    }


    /** The shown view under the root with exactly this text. */
    private static TextView find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the map's camera shows the point. */
    private static boolean shows(GoogleMap map, double lat, double lng) {
        LatLngBounds b = map.getProjection().getVisibleRegion().latLngBounds;
        return b.southwest.latitude <= lat && lat <= b.northeast.latitude && b.southwest.longitude <= lng && lng <= b.northeast.longitude;
    }

    /** Taps the row that shows the text. */
    private void tap(int within, String text) throws InterruptedException {
        await(() -> find(view(within), text) != null);
        View row = find(view(within), text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void mapPanelOpensWithAPinAtEachVenueAndAPickedCityMovesTheSearch() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> screen().contains("\"Green Table\""));
        // the panel opens over the list with its controls, and closes back to the query bar
        view(R.id.map_overlay).performClick();
        await(() -> shown(R.id.map_close_button) && shown(R.id.map_search_button) && !shown(R.id.list_query_view));
        // its camera fitted to the listed venues: Green Table and Harbor Pickup Kitchen, where the server places them, not San Francisco's
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) view(R.id.map_view)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null && shows(map[0], 40.7214, -73.9614) && shows(map[0], 40.7331, -74.0039) && !shows(map[0], 37.7585, -122.4189));
        view(R.id.map_close_button).performClick();
        await(() -> shown(R.id.list_query_view) && !shown(R.id.map_close_button));

        // its place button offers the server's cities; a pick moves the search there
        view(R.id.map_location_button).performClick();
        tap(R.id.activityFragmentContainer, "San Francisco");
        await(() -> screen().contains("\"Mission Taqueria\"") && !screen().contains("\"Green Table\"")
                && text(R.id.map_location_button).equals("San Francisco"));

        // a keyword there, then its chip cleared: the list stays in San Francisco
        searchKeyword("taco");
        await(() -> shown(R.id.actionBarClearButton));
        settle();
        int before = StubServerRule.log().size();
        view(R.id.actionBarClearButton).performClick();
        await(() -> StubServerRule.log().subList(before, StubServerRule.log().size()).stream().anyMatch(l -> l.contains("GET /4/find?")));
        settle();
        assertTrue(screen(), screen().contains("\"Mission Taqueria\"") && !screen().contains("\"Green Table\""));
    }

    @Test
    public void withNothingFoundTheExpandedMapOpensTheCityDrawerAndAPickMovesTheSearch() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> screen().contains("\"Green Table\""));
        // late dinner, in San Francisco as picked on the search screen
        View sheet = view(R.id.queryViewListSearchView);
        view(R.id.queryViewSelectionView).performClick();
        RecyclerView filters = sheet.findViewById(R.id.filterSelectorRecyclerView);
        filters.scrollToPosition(filters.getAdapter().getItemCount() - 1);
        await(() -> filters.findViewHolderForAdapterPosition(filters.getAdapter().getItemCount() - 1) != null);
        filters.findViewHolderForAdapterPosition(filters.getAdapter().getItemCount() - 1).itemView.performClick();
        sheet.findViewById(R.id.baseBottomActionButton).performClick();
        view(R.id.map_location_button).performClick();
        tap(R.id.activityFragmentContainer, "San Francisco");
        await(() -> screen().contains("\"Mission Taqueria\""));
        // a keyword that no venue matches
        searchKeyword("sushi");
        await(() -> shown(R.id.venue_list_no_results_view));

        // the expanded map over no venues offers to choose a city: the drawer lists the server's cities
        view(R.id.map_overlay).performClick();
        await(() -> shown(R.id.expanded_map_city_icon));
        view(R.id.expanded_map_city_icon).performClick();
        // the drawer slides in as the screen draws its frames (nothing draws them under Robolectric)
        View window = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        await(() -> {
            window.draw(new Canvas(frame));
            return ((DrawerLayout) view(R.id.resy_drawer_layout)).isDrawerOpen(view(R.id.resy_location_drawer));
        });
        int before = StubServerRule.log().size();
        tap(R.id.resy_location_drawer, "New York");
        await(() -> screen().contains("\"Green Table\"") && !screen().contains("\"Mission Taqueria\""));
        // each search since keeps the time filter
        settle();
        List<String> since = StubServerRule.log().subList(before, StubServerRule.log().size());
        assertTrue(since.stream().filter(l -> l.contains("GET /4/find?")).allMatch(l -> l.contains("shift_filter=late&")));
    }
}
