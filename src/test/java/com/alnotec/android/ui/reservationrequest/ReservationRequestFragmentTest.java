/*
 * Checks, against the stub server, that a special request typed on the reservation's request
 * screen reaches the server. It also checks that a second save made while the server is offline
 * shows the generic error and keeps the screen open. openRequestScreen walks from the profile's
 * reservation card through its action sheet to the request screen and is used twice. The second
 * call expects the edit label because the first save left a request on the reservation.
 */
package com.alnotec.android.ui.reservationrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.data.ResyRepositoryTest;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;

/** A special request for an upcoming reservation, added from the profile. */
public class ReservationRequestFragmentTest extends AppTestBase {

    @Test
    public void aSpecialRequestIsSentForTheReservation() throws Exception {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        // A reservation must exist before the profile opens, or there is no card for
        // openRequestScreen to wait on.
        ResyRepositoryTest.bookATable();
        view(R.id.actionBarPhoto).performClick();
        openRequestScreen(R.string.user_reservation_actions_add_special_request);
        type(R.id.reservationRequestInput, "A quiet corner, please");
        view(R.id.reservationRequestSaveButton).performClick();
        await(() -> !shown(R.id.reservationRequestSaveButton)); // sent, the screen closes
        // Reads the upcoming reservations straight from the service with a blocking call, so the
        // check rests on what the server holds rather than on the screen.
        assertTrue(KoinJavaComponent.get(ResyService.class).getUserReservationsRx("upcoming").blockingGet().getReservations()
                .stream().anyMatch(r -> "A quiet corner, please".equals(r.getSpecialRequest())));
        // a second request that fails, with no connection, says so and keeps the screen
        SERVER.offline();
        // The finally block puts the server back online even when an assertion fails, so later
        // tests are not left without a connection.
        try {
            openRequestScreen(R.string.user_reservation_actions_edit_special_request);
            type(R.id.reservationRequestInput, "By the window");
            view(R.id.reservationRequestSaveButton).performClick();
            // The label is looked up once before the wait, and the wait then polls its text.
            TextView snack = view(R.id.reservationRequestSnackBar).findViewById(R.id.snackBarLabel);
            await(() -> snack.getText().toString().equals(activity.getString(R.string.error_generic)));
            assertTrue(shown(R.id.reservationRequestSaveButton));
        } finally {
            SERVER.online();
        }
    }

    /** On the profile, the upcoming reservation's card, its actions, "Add special request" (or "Edit", once there is one). */
    private void openRequestScreen(int option) throws InterruptedException {
        await(() -> shown(R.id.reservationContainer));
        // The id sits inside the list item, so the loop climbs parents until the view's parent is
        // the RecyclerView and the click lands on the item view itself.
        View card = view(R.id.reservationContainer);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        card.performClick();
        await(() -> shown(R.id.viewHeaderReservationVenueName));
        ViewGroup options = view(R.id.userBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout);
        // Takes the option at index 2 and checks its label against the expected string, so a
        // changed order fails here rather than opening another action.
        TextView add = (TextView) options.getChildAt(2);
        assertEquals(activity.getString(option), add.getText().toString());
        add.performClick();
        await(() -> shown(R.id.reservationRequestSaveButton));
    }
}
