package com.alnotec.android.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.data.remote.ApiResponse;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.data.remote.model.notifications.NotificationRaw;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** A signed-in user's notifies for one venue, listed from the profile. */
public class NotificationsFragmentTest extends AppTestBase {

    private boolean scrolledDown() {
        RecyclerView list = (RecyclerView) view(R.id.userRecyclerView);
        if (list == null || list.getAdapter() == null) return false;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return true;
    }

    /** Two notifies at Green Table for the guest, on the given day and the next, and the list of them opened from the profile. */
    private void openTheVenuesNotifies(String token, LocalDate first) throws Exception {
        start(token);
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        ResyService service = KoinJavaComponent.get(ResyService.class);
        // the late counter, which has no table free, so that a confirmed edit is sent as a notify
        for (LocalDate day : new LocalDate[]{first, first.plusDays(1)}) {
            assertTrue(service.postNotification(1, day.toString(), 2, 3, "22:00:00", "23:00:00").execute().isSuccessful());
        }
        view(R.id.actionBarPhoto).performClick();
        // two notifies for Green Table: the profile, scrolled down to its notifies, offers the list of them
        await(() -> scrolledDown() && shown(R.id.itemNotificationActionButton)
                && text(R.id.itemNotificationActionButton).equals(activity.getString(R.string.user_notification_more_label)));
        view(R.id.itemNotificationActionButton).performClick();
        await(() -> shown(R.id.notificationsRecyclerView) && ((ViewGroup) view(R.id.notificationsRecyclerView)).getChildCount() >= 2);
    }

    /** Opens the edit sheet of the listed notify at the row and from it the notify sheet with its day and times. */
    private Dialog editRow(ViewGroup rows, int row) throws InterruptedException {
        rows.getChildAt(row).findViewById(R.id.itemNotificationActionButton).performClick();
        await(() -> shownDialog(R.id.changeTimeFL, null) != null);
        shownDialog(R.id.changeTimeFL, null).findViewById(R.id.changeTimeFL).performClick();
        await(() -> shownDialog(R.id.notifyConfirm, null) != null);
        return shownDialog(R.id.notifyConfirm, null);
    }

    @Test
    public void theVenuesNotifiesAreListedAndEachEditKeepsItsDay() throws Exception {
        LocalDate first = LocalDate.now().plusDays(20), second = first.plusDays(1);
        openTheVenuesNotifies(AppRunner.TEST_USER_TOKEN, first);
        assertTrue(text(R.id.notificationsHeader).equals("Green Table"));
        ViewGroup rows = (ViewGroup) view(R.id.notificationsRecyclerView);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            days.add(((TextView) rows.getChildAt(i).findViewById(R.id.itemNotificationHeader)).getText().toString());
        }
        String shownFirst = first.toString("MMMM d"), shownSecond = second.toString("MMMM d");
        assertTrue(days.toString(), days.stream().anyMatch(d -> d.equals(shownFirst)) && days.stream().anyMatch(d -> d.equals(shownSecond)));
        // the first row's notify sheet closed unchanged, then the second row's confirmed as it is
        editRow(rows, 0).cancel();
        editRow(rows, 1).findViewById(R.id.notifyConfirm).performClick();
        await(() -> StubServerRule.log().stream().anyMatch(l -> l.contains("POST /3/notify -> 200")));
        LiveData<ApiResponse<NotificationRaw>> held = KoinJavaComponent.get(ResyService.class).getNotifications();
        held.observeForever(n -> { });
        await(() -> held.getValue() != null);
        // the server still holds one notify for each day
        assertEquals(Arrays.asList(first.toString(), second.toString()), held.getValue().getBody().getNotify().stream()
                .map(n -> n.getSpecs().getDay()).sorted().collect(Collectors.toList()));
    }

    @Test
    public void theListIsLoadedAgainWhenTheScreenIsRecreated() throws Exception {
        // another guest, so that the other case's notifies on the server stay as they are
        openTheVenuesNotifies("rita-token", LocalDate.now().plusDays(24));
        // a rotation recreates the activity and the screen, which lists the same venue's notifies again
        Activity[] recreated = {null};
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) { if (state != null) recreated[0] = a; }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        activity.recreate();
        await(() -> recreated[0] != null);
        activity = recreated[0];
        await(() -> shown(R.id.notificationsRecyclerView) && ((ViewGroup) view(R.id.notificationsRecyclerView)).getChildCount() >= 2);
        assertEquals("Green Table", text(R.id.notificationsHeader));
    }
}
