/*
 * Checks where the app lands when started through its launcher intent against StubServerRule's
 * server. A new user sees PhoneInputFragment inside ResyActivity, and a signed-in user reaches
 * ResyListActivity. A signed-in start posts its location to the server, and a later pause and
 * resume adds no further post.
 */
package com.alnotec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alnotec.android.accountcreation.PhoneInputFragment;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import static org.koin.core.context.GlobalContextExtKt.stopKoin;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
        // The fragment checked is the one held in the container with id resy_drawer_layout; on
        // failure the message names what was there instead.
        Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.resy_drawer_layout);
        assertTrue(String.valueOf(shown), shown instanceof PhoneInputFragment);
    }

    @Test
    public void aSignedInUserLandsOnTheVenueList() throws Exception {
        AppRunner.prepareDevice(true);
        Activity activity = AppRunner.launch(null);
        // On failure the message is the screen description, showing where the app stopped.
        assertTrue(AppRunner.describe(activity), activity instanceof ResyListActivity);
    }

    private static long locationPosts(int from) {
        List<String> log = StubServerRule.log();
        // Counts only the log lines from index from onward that record a successful location POST,
        // so lines from earlier tests are left out.
        return log.subList(from, log.size()).stream().filter(l -> l.contains("POST /2/user/location -> 200")).count();
    }

    @Test
    public void aSignedInUsersLocationIsSentOnce() throws Exception {
        // The log size is noted before launching, so only this test's lines are counted later.
        int before = StubServerRule.log().size();
        AppRunner.prepareDevice(true);
        Activity list = AppRunner.launch(null);
        long sent = locationPosts(before);
        assertTrue(sent > 0);
        // back to the app later: the location stays sent
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(list);
        instrumentation.callActivityOnResume(list);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling and a one-second wait give any extra request time to reach the log before the
        // counts are compared.
        Thread.sleep(1000);
        assertEquals(sent, locationPosts(before));
    }
}
