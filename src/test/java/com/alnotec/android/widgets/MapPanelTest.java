package com.alnotec.android.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;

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

    /** Taps the row that shows the text. */
    private void tap(int within, String text) throws InterruptedException {
        await(() -> find(view(within), text) != null);
        View row = find(view(within), text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void mapPanelOpensAndClosesAndAPickedCityMovesTheSearch() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> screen().contains("\"Green Table\""));
        // the panel opens over the list with its controls, and closes back to the query bar
        view(R.id.map_overlay).performClick();
        await(() -> shown(R.id.map_close_button) && shown(R.id.map_search_button) && !shown(R.id.list_query_view));
        view(R.id.map_close_button).performClick();
        await(() -> shown(R.id.list_query_view) && !shown(R.id.map_close_button));

        // its place button offers the server's cities; a pick moves the search there
        view(R.id.map_location_button).performClick();
        tap(R.id.activityFragmentContainer, "San Francisco");
        await(() -> screen().contains("\"Mission Taqueria\"") && !screen().contains("\"Green Table\"")
                && text(R.id.map_location_button).equals("San Francisco"));
    }
}
