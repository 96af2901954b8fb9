package com.alnotec.android.ui.guestprofile;

import static org.junit.Assert.assertEquals;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;

/** The guest profile, opened from the profile's "Edit profile". */
public class GuestProfileTest extends AppTestBase {
    @Test
    public void anEditedNameAndBioAreSavedAndShownOnTheProfile() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.userEditProfile));
        view(R.id.userEditProfile).performClick();
        await(() -> shown(R.id.guestProfileFirstNameInput) && text(R.id.guestProfileFirstNameInput).equals("Test"));
        type(R.id.guestProfileFirstNameInput, "Ada");
        type(R.id.guestProfileBioInput, "Loves oysters");
        view(R.id.guestProfileSaveButton).performClick();
        await(() -> shown(R.id.userName) && text(R.id.userName).startsWith("Ada"));
        view(R.id.userEditProfile).performClick();
        await(() -> shown(R.id.guestProfileBioInput));
        assertEquals("Loves oysters", text(R.id.guestProfileBioInput));
    }
}
