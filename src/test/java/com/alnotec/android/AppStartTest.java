package com.alnotec.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alnotec.android.accountcreation.PhoneInputFragment;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import static org.koin.core.context.GlobalContextExtKt.stopKoin;
import org.robolectric.RobolectricTestRunner;

/**
 * The app started through its manifest, as the launcher starts it, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void stopTheApp() {
        // Each test makes a new ResyApplication, which starts Koin again.
        stopKoin();
    }

    @Test
    public void aNewUserLandsOnOnboarding() throws Exception {
        AppRunner.prepareDevice(false);
        Activity activity = AppRunner.launch(null);
        assertTrue(activity instanceof ResyActivity);
        Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.resy_drawer_layout);
        assertTrue(String.valueOf(shown), shown instanceof PhoneInputFragment);
    }

    @Test
    public void aSignedInUserLandsOnTheVenueList() throws Exception {
        AppRunner.prepareDevice(true);
        Activity activity = AppRunner.launch(null);
        assertTrue(AppRunner.describe(activity), activity instanceof ResyListActivity);
    }
}
