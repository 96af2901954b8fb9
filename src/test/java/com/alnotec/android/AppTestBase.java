package com.alnotec.android;

import static org.koin.core.context.GlobalContextExtKt.stopKoin;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.data.local.ResyDatabase;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app from the launcher against the replacement server: the screen in front, waits, taps and typing. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    protected Activity activity;

    @After
    public void stopTheApp() throws InterruptedException {
        // the answers still on their way arrive while the screens that asked are open, not in the next test
        if (activity != null) settle();
        // the test's activities go, or their observers would still run in the next test;
        // each test makes a new ResyApplication, which starts Koin again
        AppRunner.closeAll();
        stopKoin();
    }

    /** Starts the app from the launcher; signed in with the given token, or as a new user when it is null. */
    protected void start(String token) throws InterruptedException {
        // a new install: the database is one for the test JVM, so the rows of earlier tests go (Room refuses the main thread)
        Thread clear = new Thread(ResyDatabase.Companion.getInstance(RuntimeEnvironment.getApplication())::clearAllTables);
        clear.start();
        clear.join();
        AppRunner.prepareDevice(false);
        if (token != null) ResyStorageManager.saveUserToken(RuntimeEnvironment.getApplication(), token);
        activity = AppRunner.launch(null);
    }

    /** Runs the main looper until the condition holds, following activities the app starts: server answers arrive on other threads. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            // the clock moves with real time, so that delayed work (layout passes, animations) runs too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = AppRunner.start(next);
            }
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        List<String> log = StubServerRule.log();
        throw new AssertionError("timed out on:\n" + AppRunner.describe(activity)
                + "\nserver, last:\n" + String.join("\n", log.subList(Math.max(0, log.size() - 12), log.size())));
    }

    /** Runs the app until the server has heard nothing from it for half a second. */
    protected void settle() throws InterruptedException {
        long[] calls = {-1, 0};
        await(() -> {
            long now = System.currentTimeMillis(), n = StubServerRule.log().size();
            if (n != calls[0]) { calls[0] = n; calls[1] = now; }
            return now - calls[1] > 500;
        });
    }

    /** From the venue list through the profile's settings button, opens the settings section at the index (0 account, 1 payment, 2 communications, 3 help). */
    protected void openSettingsSection(String token, int index) throws InterruptedException {
        start(token);
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.userSettingsButton));
        view(R.id.userSettingsButton).performClick();
        await(() -> shown(R.id.itemAccountSectionLabel));
        RecyclerView list = (RecyclerView) view(R.id.settingsList);
        list.scrollToPosition(index);
        await(() -> list.findViewHolderForAdapterPosition(index) != null);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** On the venue list, enters a keyword on the search screen with the keyboard's Enter. */
    protected void searchKeyword(String keyword) throws InterruptedException {
        view(R.id.actionBarSearchIcon).performClick();
        await(() -> shown(R.id.keywordSearch));
        TextView field = view(R.id.keywordSearch).findViewById(R.id.edit);
        field.setText(keyword);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The newest dialog showing that holds the view (saying the text, unless it is null): the test's own, since another screen's answer can open a dialog later. */
    protected static Dialog shownDialog(int id, String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null && (text == null || text.equals(((TextView) v).getText().toString()))) return shown.get(i);
        }
        return null;
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected boolean shown(int id) {
        View v = view(id);
        return v != null && v.isShown();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected void done(int id) {
        ((TextView) view(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }
}
