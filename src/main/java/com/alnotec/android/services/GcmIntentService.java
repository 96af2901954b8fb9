/*
 * Turns incoming push messages into a user alert. Both onMessageReceived and onHandleIntent read a
 * JSON string from the "data" extra, parse it with Gson into a ParsePushModel, and pass its alert
 * and deeplink to sendNotification. onHandleIntent also filters by message type and then ends the
 * wakeful intent. sendNotification posts a system notification when ResyActivity is not active,
 * and otherwise opens NotificationDialogActivity over the running app.
 */
package com.alnotec.android.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.alnotec.android.NotificationDialogActivity;
import com.alnotec.android.R;
import com.alnotec.android.ResyActivity;
import com.alnotec.android.ResyFirebaseMessagingService;
import com.alnotec.android.models.ParsePushModel;
import com.alnotec.android.receivers.NotificationsReceiver;

public class GcmIntentService extends GcmListenerService {

    public static final String TAG = "GcmIntentService";

    /**
     * A fixed id, so each new notification replaces the previous one instead of stacking.
     */
    public static final int NOTIFICATION_ID = 32145;

    public GcmIntentService() {
    }

    @Override
    public void onMessageReceived(String s, Bundle bundle) {
        // If the bundle or its "data" string is missing, nothing is shown.
        super.onMessageReceived(s, bundle);
        if (bundle != null) {
            // The push payload is a JSON string under the "data" key
            String data = (String) bundle.get("data");
            ParsePushModel parsePushModel = null;
            Gson gson = new Gson();
            if (data != null) {
                parsePushModel = gson.fromJson(data, ParsePushModel.class);
            }
            if (parsePushModel != null) {
                String alertMessage = parsePushModel.alert;
                // The title is a constant; only the body text and deeplink come from the payload.
                sendNotification("Resy", alertMessage, parsePushModel.deeplink);
            }
        }
    }

    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (extras != null && !extras.isEmpty()) { // has effect of unparcelling Bundle
            // Only regular GCM messages are handled; other message types are ignored.
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                String data = (String) extras.get("data");
                ParsePushModel parsePushModel = null;
                Gson gson = new Gson();
                if (data != null) {
                    parsePushModel = gson.fromJson(data, ParsePushModel.class);
                }
                if (parsePushModel != null) {
                    String alertMessage = parsePushModel.alert;
                    sendNotification("Resy", alertMessage, parsePushModel.deeplink);
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        NotificationsReceiver.completeWakefulIntent(intent);
    }


    private void sendNotification(String title, String msg, String deeplink) {

        // The deeplink travels as an extra, and from_notification marks launches that come from a
        // push.
        Intent gotoIntent = new Intent(this, ResyActivity.class);
        gotoIntent.putExtra("deeplink", deeplink);
        gotoIntent.putExtra("from_notification", true);


        // The static isCurrentlyActive flag on ResyActivity decides between a status-bar
        // notification and an in-app dialog.
        if (!ResyActivity.isCurrentlyActive) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


            // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces
            // its extras. A tap on an older notification therefore carries the newest deeplink.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Uses the channel id defined by ResyFirebaseMessagingService, so notifications from
            // both services share one channel.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, ResyFirebaseMessagingService.NOTIFICATION_CHANNEL)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentText(msg);


            builder.setContentIntent(pendingIntent);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        } else {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
            // context rather than an activity.
            Intent intent = new Intent(this, NotificationDialogActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("deeplink", deeplink);
            intent.putExtra("message", msg);
            startActivity(intent);
        }
    }
}
