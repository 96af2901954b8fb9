/*
 * Signs the test user in, opens settings through the profile and signs out from the settings
 * sheet. It then checks that the app returns to phone input with the stored token cleared and the
 * locally stored users emptied. openSettings must run first, since every lookup in the test needs
 * the settings screen shown.
 */
package com.alnotec.android.ui.settings;

import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyActivity;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.accountcreation.PhoneInputFragment;
import com.alnotec.android.data.local.ResyDatabase;
import com.alnotec.android.data.local.user.User;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;

import java.util.List;

/** The settings screen, reached from the profile of a signed-in user. */
public class SettingsFragmentTest extends AppTestBase {

    /** From the venue list: the profile button, then the profile's settings button. */
    private void openSettings() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.userSettingsButton));
        view(R.id.userSettingsButton).performClick();
        await(() -> shown(R.id.settingsSignOutButton));
    }

    @Test
    public void signingOutForgetsTheUserAndStartsOver() throws InterruptedException {
        openSettings();
        // the profile has stored the user in Room
        LiveData<List<User>> users = ResyDatabase.Companion.getInstance(activity).userDao().getUsers();
        // Room LiveData only delivers values while it has an active observer, so a no-op observer
        // keeps getValue current for the waits below.
        users.observeForever(u -> { });
        // Waiting for a stored user first makes the later empty list prove that the sign-out
        // cleared it, not that nothing was ever stored.
        await(() -> users.getValue() != null && !users.getValue().isEmpty());
        view(R.id.settingsSignOutButton).performClick();
        ViewGroup options = view(R.id.settingsBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout);
        options.getChildAt(0).performClick(); // "Sign out"
        // The sign-out ends on the other activity, with the phone input fragment in its drawer
        // layout container.
        await(() -> activity instanceof ResyActivity && ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.resy_drawer_layout) instanceof PhoneInputFragment);
        assertNull(ResyStorageManager.getUserToken(activity));
        await(() -> users.getValue() != null && users.getValue().isEmpty());
    }
}
