package com.alnotec.android.ui.cancellation;

import static org.junit.Assert.assertEquals;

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

/** Cancelling an upcoming reservation from the profile of a signed-in user. */
public class CancellationFragmentTest extends AppTestBase {

    private void openProfile() throws InterruptedException {
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.userSettingsButton));
    }

    /** How many upcoming reservations the server holds for the user. */
    private static int upcoming() {
        return KoinJavaComponent.get(ResyService.class).getUserReservationsRx("upcoming").blockingGet().getReservations().size();
    }

    /** From the venue list to the cancellation screen of the first upcoming reservation of the profile. */
    private void openCancellation() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        ResyRepositoryTest.bookATable();
        openProfile();
        await(() -> shown(R.id.reservationContainer));
        assertEquals("GREEN TABLE", text(R.id.itemUserReservationVenueName));
        View card = view(R.id.reservationContainer);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        card.performClick();
        await(() -> shown(R.id.viewHeaderReservationChangeCancelButton));
        view(R.id.viewHeaderReservationChangeCancelButton).performClick();
        await(() -> shown(R.id.cancellationCancelButton));
    }

    @Test
    public void aReservationCancelledFromTheProfileIsGoneOnTheServer() throws InterruptedException {
        openCancellation();
        int upcoming = upcoming();
        view(R.id.cancellationCancelButton).performClick();
        ViewGroup options = view(R.id.cancellationBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout);
        options.getChildAt(0).performClick(); // confirm
        // the app goes back to the venue list; the server has dropped the reservation
        await(() -> !shown(R.id.userSettingsButton));
        assertEquals(upcoming - 1, upcoming());
        // the profile tells of it
        openProfile();
        await(() -> activity.getString(R.string.user_reservation_cancelled_message)
                .equals(((TextView) view(R.id.userSnackBar).findViewById(R.id.snackBarLabel)).getText().toString()));
    }
}
