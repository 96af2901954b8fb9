/*
 * Drives the app under Robolectric the way a launcher would. prepareDevice sets up location
 * permissions, a GPS fix and, if asked, a saved token. launch resolves and starts the first
 * activity through start, then keeps running the main looper and starts each activity the app asks
 * for. It stops when describe's text of the screen stays unchanged for QUIET_MS, or when
 * TIMEOUT_MS runs out. Every controller that start builds is kept in STARTED until closeAll
 * destroys them, and describe and screenshot report the final screen as an indented text tree and
 * as a PNG.
 */
package com.alnotec.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnotec.android.managers.ResyStorageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric the way Android does: Robolectric has made the manifest's
 * Application; this starts the activity that the launcher (or a link) resolves to, then each
 * activity the app starts in turn, until the screen stays the same.
 */
public final class AppRunner {
    /** The replacement server's signed-in test user. */
    public static final String TEST_USER_TOKEN = "test-auth-token";
    /**
     * A screen counts as settled after 3 s with an unchanged description and no new activity;
     * after 60 s launch stops waiting and returns whatever is in front.
     */
    private static final long QUIET_MS = 3000;
    private static final long TIMEOUT_MS = 60000;

    /**
     * This list is shared by every call in the JVM and is emptied only in closeAll.
     */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    private AppRunner() {
    }

    /** Destroys the activities started so far, newest first, as when the app's task is closed. */
    public static void closeAll() {
        // Going in reverse closes the last activity started before the ones beneath it.
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            STARTED.get(i).close();
        }
        STARTED.clear();
    }

    /** A device in New York with location on, as a user who has answered the location prompt. */
    public static void prepareDevice(boolean signedIn) {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, GPS is enabled and a fix stamped with the current
        // time is fed in, so location requests find a position at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.7128);
        location.setLongitude(-74.0060);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        if (signedIn) {
            ResyStorageManager.saveUserToken(app, TEST_USER_TOKEN);
        }
    }

    /** Starts the launcher activity, or the one that takes the link, and follows the app. */
    public static Activity launch(String link) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // With no link the package's launcher intent is used; a link becomes a VIEW intent limited
        // to this package, so only the app's own activities can resolve it.
        Intent intent = link == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        Activity current = start(intent);
        ShadowApplication shadowApp = shadowOf(app);
        // The description always holds at least the activity's class name, so starting from an
        // empty string makes the first pass count as a change.
        String screen = "";
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + TIMEOUT_MS;
        while (System.currentTimeMillis() < deadline) {
            // Every queued main-thread task runs before the loop checks for a newly started
            // activity.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowApp.getNextStartedActivity();
            // Each activity the app starts becomes the current one and resets the quiet clock; the
            // loop idles again before describing it.
            if (next != null) {
                current = start(next);
                quietSince = System.currentTimeMillis();
                continue;
            }
            String now = describe(current);
            // If several passes spread over more than 3 s give identical text, the loop ends; any
            // change, such as a list filling in, restarts the count.
            if (!now.equals(screen)) {
                screen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > QUIET_MS) {
                break;
            }
            // The pause lets work on other threads post back to the main looper before the next
            // idle.
            Thread.sleep(50);
        }
        return current;
    }

    /** Starts the activity that the intent resolves to, as the system does, and keeps it to close later. */
    public static Activity start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // An intent that no activity resolves fails here at once instead of starting nothing.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("No activity takes " + intent);
        }
        try {
            // The resolved component's class is loaded by name and must be an Activity subclass,
            // or asSubclass throws ClassCastException.
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup takes the activity through create, start, postCreate, resume and visible, and
            // the activity receives this intent with its data and extras.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            STARTED.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the screen shows: each visible view with an id or a text, and each open dialog. */
    public static String describe(Activity activity) {
        // The first line is the activity's class. Each dialog that is still showing adds a
        // "dialog" line followed by its own view tree, indented from the same depth.
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), 1, out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                out.append("dialog\n");
                describe(dialog.getWindow().getDecorView(), 1, out);
            }
        }
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        // A hidden view skips its whole subtree, since isShown is false for every descendant of a
        // hidden view as well.
        if (!view.isShown()) {
            return;
        }
        // Only views with a resolvable id or non-empty text get a line, indented two spaces per
        // depth, but children are always walked. A TextView with id title and text Hi at depth 2
        // prints four spaces, then TextView #title "Hi".
        String id = view.getId() == View.NO_ID ? null : name(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        boolean hasText = text != null && text.length() > 0;
        if (id != null || hasText) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(view.getClass().getSimpleName());
            if (id != null) {
                out.append(" #").append(id);
            }
            if (hasText) {
                // Newlines are flattened so that each view takes exactly one line of the
                // description.
                out.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    private static String name(View view) {
        try {
            // An id with no resource entry makes getResourceEntryName throw; the view is then
            // described as having no id.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Draws the activity's window, and an open dialog over it, into a PNG. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A view not yet laid out has a width or height of 0, which createBitmap rejects, so each
        // side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Only the latest dialog is drawn, centred by shifting the canvas by half the size
        // difference; a 1080-wide window and an 800-wide dialog give a shift of 140.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // The PNG's folder is created if it is absent before the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
