package com.alnotec.android.announcements;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;

/** The city's announcement over the venue list, from the app's start. */
public class AnnouncementSheetTest extends AppTestBase {
    private String screen() {
        return AppRunner.describe(activity);
    }

    @Test
    public void theCitysAnnouncementShowsAndItsActionListsItsCollection() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        // New York's announcement, from the server, over the list
        await(() -> screen().contains("heading \"Pickup is here\"") && screen().contains("\"Green Table\""));

        // its action is the "Pick it up" collection: the list holds only its venues, under its name
        shownDialog(R.id.heading, "Pickup is here").findViewById(R.id.action).performClick();
        await(() -> screen().contains("refinementLabel \"Pick it up\"")
                && screen().contains("\"Harbor Pickup Kitchen\"") && !screen().contains("\"Green Table\""));
    }
}
