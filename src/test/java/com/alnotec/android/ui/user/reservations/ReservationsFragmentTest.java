/*
 * Signs in with the test user's token, goes from the action bar photo to the profile and on to the
 * full reservations list, and checks the last row. Each step waits for the view it taps next,
 * because a tap before the screen shows its target would miss it.
 */
package com.alnotec.android.ui.user.reservations;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;

/** All reservations, which the profile offers once the user has a past one (the server's seed holds a rated dinner of 2025). */
public class ReservationsFragmentTest extends AppTestBase {

    @Test
    public void thePastReservationIsListedWithAllReservations() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.itemReservationHeaderActionButton));
        view(R.id.itemReservationHeaderActionButton).performClick();
        // past reservations come last, under their header
        await(() -> shown(R.id.reservationsRecyclerView) && list().getAdapter() != null);
        // The index of the last row in the adapter; past reservations come at the end.
        int last = list().getAdapter().getItemCount() - 1;
        // The screen description from AppRunner.describe is the failure message, so a wrong view
        // type shows what was on screen.
        assertEquals(AppRunner.describe(activity), 5, list().getAdapter().getItemViewType(last));
        list().scrollToPosition(last);
        // Scrolling only asks for a layout, so the holder at that position exists only after a
        // layout pass has bound it.
        await(() -> list().findViewHolderForAdapterPosition(last) != null);
        TextView name = list().findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.itemUserReservationVenueName);
        assertEquals("GREEN TABLE", name.getText().toString());
    }

    /**
     * Looks the view up anew on each call, so the conditions passed to await read whatever list is
     * current.
     */
    private RecyclerView list() {
        return (RecyclerView) view(R.id.reservationsRecyclerView);
    }
}
