package com.alnotec.android.fragments;

import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;

/** Dialogs a signed-in user opens from the app's start, against the replacement server. */
public class DialogsTest extends AppTestBase {
    @Test
    public void aPastVisitIsRatedFromTheUserScreen() throws InterruptedException {
        start("rita-token"); // the server's user with a past, unrated visit
        await(() -> activity instanceof ResyListActivity);
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.itemUserReservationActionButton));
        view(R.id.itemUserReservationActionButton).performClick();
        await(() -> activity.getFragmentManager().findFragmentByTag(VenueRatingFragment.TAG) != null);
        View rating = ((DialogFragment) activity.getFragmentManager().findFragmentByTag(VenueRatingFragment.TAG)).getDialog().getWindow().getDecorView();
        ((ViewGroup) rating.findViewById(R.id.venue_rating_rating_bar)).getChildAt(4).performClick();
        rating.findViewById(R.id.venue_rating_action_button).performClick();
        await(() -> ((TextView) rating.findViewById(R.id.venue_rating_restaurant_name)).getText().toString().equals(activity.getString(R.string.rate_complete)));
        assertTrue(StubServerRule.log().stream().anyMatch(l -> l.contains("POST /2/rate/reservation -> 200")));
    }

    @Test
    public void anUpcomingReservationsDetailsOpenFromAllReservations() throws InterruptedException {
        start("omar-token"); // the server's user with a visit ahead and a rated one
        await(() -> activity instanceof ResyListActivity);
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.itemReservationHeaderActionButton));
        view(R.id.itemReservationHeaderActionButton).performClick();
        await(() -> shown(R.id.reservationsRecyclerView) && view(R.id.reservationsRecyclerView).findViewById(R.id.itemUserReservationActionButton) != null);
        view(R.id.reservationsRecyclerView).findViewById(R.id.itemUserReservationActionButton).performClick();
        await(() -> shown(R.id.viewHeaderReservationDetailsButton));
        view(R.id.viewHeaderReservationDetailsButton).performClick();
        await(() -> AppRunner.describe(activity).contains("2030-06-14"));
        assertTrue(AppRunner.describe(activity), AppRunner.describe(activity).contains("Green Table"));
    }
}
