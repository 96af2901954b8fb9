package com.alnotec.android.ui.guestprofile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.data.remote.ApiResponse;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.data.remote.model.user.UserRaw;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;

/** The guest profile of a signed-in user, edited from the profile screen. */
public class GuestProfileFragmentTest extends AppTestBase {

    @Test
    public void anEditedBioIsSavedOnTheServer() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.userEditProfile));
        view(R.id.userEditProfile).performClick();
        await(() -> shown(R.id.guestProfileFirstNameInput) && text(R.id.guestProfileFirstNameInput).equals("Test"));
        type(R.id.guestProfileBioInput, "Likes a window table");
        view(R.id.guestProfileSaveButton).performClick();
        await(() -> !shown(R.id.guestProfileSaveButton)); // saved, the screen closes
        LiveData<ApiResponse<UserRaw>> user = KoinJavaComponent.get(ResyService.class).getUser();
        user.observeForever(u -> { });
        await(() -> user.getValue() != null);
        assertEquals("Likes a window table", user.getValue().getBody().getBio());
        assertEquals("Test", user.getValue().getBody().getFirst_name());
    }
}
