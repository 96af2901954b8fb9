package com.alnotec.android.ui.notifications;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.notify.EditDeleteNotifyBottomSheetDialogFragment;
import com.alnotec.android.start.AppRunner;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;

/** A signed-in user's notifies for one venue, listed from the profile. */
public class NotificationsFragmentTest extends AppTestBase {

    private boolean scrolledDown() {
        RecyclerView list = (RecyclerView) view(R.id.userRecyclerView);
        if (list == null || list.getAdapter() == null) return false;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return true;
    }

    @Test
    public void theVenuesNotifiesAreListedAndOneOpensItsEditSheet() throws Exception {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        ResyService service = KoinJavaComponent.get(ResyService.class);
        LocalDate first = LocalDate.now().plusDays(20), second = first.plusDays(1);
        for (LocalDate day : new LocalDate[]{first, second}) {
            assertTrue(service.postNotification(1, day.toString(), 2, 2, "18:00:00", "21:00:00").execute().isSuccessful());
        }
        view(R.id.actionBarPhoto).performClick();
        // two notifies for Green Table: the profile, scrolled down to its notifies, offers the list of them
        await(() -> scrolledDown() && shown(R.id.itemNotificationActionButton)
                && text(R.id.itemNotificationActionButton).equals(activity.getString(R.string.user_notification_more_label)));
        view(R.id.itemNotificationActionButton).performClick();
        await(() -> shown(R.id.notificationsRecyclerView) && ((ViewGroup) view(R.id.notificationsRecyclerView)).getChildCount() >= 2);
        assertTrue(text(R.id.notificationsHeader).equals("Green Table"));
        ViewGroup rows = (ViewGroup) view(R.id.notificationsRecyclerView);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            days.add(((TextView) rows.getChildAt(i).findViewById(R.id.itemNotificationHeader)).getText().toString());
        }
        String shownFirst = first.toString("MMMM d"), shownSecond = second.toString("MMMM d");
        assertTrue(days.toString(), days.stream().anyMatch(d -> d.equals(shownFirst)) && days.stream().anyMatch(d -> d.equals(shownSecond)));
        rows.getChildAt(0).findViewById(R.id.itemNotificationActionButton).performClick();
        await(() -> ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(EditDeleteNotifyBottomSheetDialogFragment.class.getName()) != null);
    }
}
