package com.alnotec.android.announcements;

import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;

/** The city's announcement over the venue list, from the app's start. */
public class AnnouncementSheetTest extends AppTestBase {
    private String screen() {
        return AppRunner.describe(activity);
    }

    /** The announcement sheet of the screen in front, while it shows. */
    private Dialog sheet() {
        DialogFragment f = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("announcement");
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f.getDialog() : null;
    }

    @Test
    public void theCitysAnnouncementShowsAndItsActionListsItsCollection() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        // New York's announcement, from the server, over the list
        await(() -> sheet() != null && "Pickup is here".contentEquals(((TextView) sheet().findViewById(R.id.heading)).getText())
                && screen().contains("\"Green Table\""));

        // its action is the "Pick it up" collection: the list holds only its venues, under its name
        sheet().findViewById(R.id.action).performClick();
        await(() -> screen().contains("refinementLabel \"Pick it up\"")
                && screen().contains("\"Harbor Pickup Kitchen\"") && !screen().contains("\"Green Table\""));
        // closed, it does not come back with the searches since
        settle();
        assertNull(sheet());
    }
}
