/*
 * Books a table, opens the profile and checks that the upcoming reservation is listed. It then
 * checks that the calendar option starts an insert event titled with the venue, and that the
 * directions option opens a maps activity with the venue's address. Both intents are read back
 * from Robolectric's record of started activities.
 */
package com.alnotec.android.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.data.ResyRepositoryTest;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The profile of a signed-in user: the upcoming reservation and its actions. */
public class UserFragmentTest extends AppTestBase {

    @Test
    public void anUpcomingReservationIsListedAndGoesIntoTheCalendar() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        // The table is booked after sign-in, so the profile opened next loads it.
        ResyRepositoryTest.bookATable();
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.reservationContainer) && text(R.id.userName).equals("Test U."));
        // The list shows the venue name in upper case, while the sheet header checked below shows
        // it as written.
        assertEquals("GREEN TABLE", text(R.id.itemUserReservationVenueName));
        // Climbs parents until the view's parent is the RecyclerView, so the click lands on the
        // list item.
        View card = view(R.id.reservationContainer);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        card.performClick();
        await(() -> shown(R.id.viewHeaderReservationVenueName));
        assertEquals("Green Table", text(R.id.viewHeaderReservationVenueName));
        ViewGroup options = view(R.id.userBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout);
        assertEquals(activity.getString(R.string.user_reservation_actions_calendar), ((android.widget.TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        // getNextStartedActivity hands back the intent the calendar option just started.
        Intent event = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("Green Table", event.getStringExtra(CalendarContract.Events.TITLE));
        // directions: the device's maps app shows the venue
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Maps");
        // A maps activity with a geo view filter is registered in the shadow package manager, so a
        // geo intent has an activity to resolve to.
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(maps, geo);
        // The sheet closes after the calendar action, so the card is clicked again to reopen it
        // before the directions option.
        await(() -> !options.isShown());
        card.performClick();
        await(() -> options.isShown());
        assertEquals(activity.getString(R.string.user_reservation_actions_directions), ((android.widget.TextView) options.getChildAt(0)).getText().toString());
        options.getChildAt(0).performClick();
        Intent directions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", directions.getPackage());
        // Uri.encode turns the spaces into %20, so the data must end with ?q=12%20Grove%20St; the
        // full data is the failure message.
        assertTrue(directions.getData().toString(), directions.getData().toString().endsWith("?q=" + Uri.encode("12 Grove St")));
    }
}
