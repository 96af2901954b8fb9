/*
 * Feeds push messages straight into a ResyFirebaseMessagingService built by Robolectric, using a
 * PARSE_DATA_KEY JSON payload that carries an alert and LINK. While the app is in front, the
 * message shows as a dialog in NotificationDialogActivity, and its positive button opens the
 * linked venue. Once the activity is paused, a push posts a notification whose content intent
 * targets ResyActivity with the link as its deeplink extra.
 */
package com.alnotec.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alnotec.android.models.ParsePushModel;
import com.alnotec.android.start.AppRunner;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A push message: a dialog whose "View" opens its link while the app is in front, a notification that opens its link once the user has left. */
public class PushMessageTest extends AppTestBase {
    private static final String LINK = "https://booking-app.example/cities/ny/venues/green-table";

    private void push(String alert) {
        Bundle data = new Bundle();
        // The alert is pasted into the JSON as it stands, so it must contain no quotes or
        // backslashes.
        data.putString(ParsePushModel.PARSE_DATA_KEY, "{\"alert\":\"" + alert + "\",\"deeplink\":\"" + LINK + "\"}");
        Robolectric.setupService(ResyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void aPushIsADialogThatOpensItsLinkWhileTheAppIsOpenAndANotificationOnceItIsLeft() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        push("Your table is ready");
        await(() -> activity instanceof NotificationDialogActivity);
        await(() -> shownDialog(android.R.id.message, "Your table is ready") != null);
        ((AlertDialog) shownDialog(android.R.id.message, "Your table is ready")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shown(R.id.venueName) && text(R.id.venueName).equals("Green Table"));
        // Settling lets the venue screen's requests finish before the pause, so no late answer
        // arrives during the notification check.
        settle();

        // Pausing the activity in front is how the test leaves the app before the second push.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        push("A table opened up");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is fetched by the service's NOTIFICATION_ID, and the saved intent of
        // its PendingIntent shows what tapping it would start.
        Notification shown = shadowOf(manager).getNotification(ResyFirebaseMessagingService.NOTIFICATION_ID);
        assertEquals("A table opened up", shadowOf(shown).getContentText().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ResyActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(LINK, opens.getStringExtra("deeplink"));
    }
}
