/*
 * Handles Firebase Cloud Messaging for the app. onMessageReceived parses each data value as JSON
 * and passes its alert text and deep link to sendNotification. That method posts a system
 * notification opening ResyActivity, or, when ResyActivity is marked active, starts
 * NotificationDialogActivity at once. onNewToken posts each fresh registration token to the
 * backend and, on success, stores it with the app's version code.
 */
package com.alnotec.android;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.fragments.ViewModelUtilKt;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.ParsePushModel;

import java.util.Map;

import kotlin.Lazy;

public class ResyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * On Android 8 and later a notification is shown only if a channel with this id has been
     * created.
     */
    public static final String NOTIFICATION_CHANNEL = "reservation_notify";
    /**
     * Every notification uses this one id, so a new one replaces the previous notification instead
     * of stacking.
     */
    public static final int NOTIFICATION_ID = 32145;

    Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);

    private String mToken;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getData() != null) {
            Map<String, String> data = remoteMessage.getData();
            // Each data entry is parsed as its own payload, so a message with two data keys yields
            // two notifications, the second replacing the first.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                Gson gson = new Gson();
                ParsePushModel parsePushModel = gson.fromJson(entry.getValue(), ParsePushModel.class);
                String deeplinkUri = parsePushModel.deeplink;
                String message = parsePushModel.alert;
                sendNotification(getResources().getString(R.string.app_name), message, deeplinkUri);
            }
        }
    }

    private void sendNotification(String title, String message, String deeplinkUri) {
        Intent intent = new Intent(this, ResyActivity.class);
        // Extras carry the deep link and a flag marking that the launch came from a notification.
        intent.putExtra("deeplink", deeplinkUri);
        intent.putExtra("from_notification", true);
        if (!ResyActivity.isCurrentlyActive) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent and replaces
            // its extras, so tapping opens the latest deep link.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setColor(getResources().getColor(R.color.notification_color))
                    .setAutoCancel(true);
            notification.setContentIntent(pendingIntent);
            notificationManagerCompat.notify(NOTIFICATION_ID, notification.build());
        } else {
            // NEW_TASK is required because the activity is started from a Service context.
            Intent notifyIntent = new Intent(this, NotificationDialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notifyIntent.putExtra("deeplink", deeplinkUri);
            notifyIntent.putExtra("message", message);
            startActivity(notifyIntent);
        }
    }

    /**
     * Called when a new FCM registration token is generated.
     *
     * @param s The FCM Registration token.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        sendRegistrationToServer(s);
    }

    private void sendRegistrationToServer(String token) {
        ResyStorageManager.getUserToken(getApplicationContext());
        // Null or empty tokens are not posted or saved.
        if (token != null && !token.equals("")) {
            mToken = token;
            resyService.getValue().postUserDevice(mToken)
                    .compose(ResySchedulers.INSTANCE.singleDefault())
                    .subscribe(r -> {
                        // The token and version code are saved only after the server call
                        // succeeds; a failed post leaves the stored values unchanged.
                        try {
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            int versionCode = packageInfo.versionCode;
                            ResyStorageManager.saveGCMRegistrationID(getApplicationContext(), mToken);
                            ResyStorageManager.saveGCMRegisteredVersion(getApplicationContext(), versionCode);
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.w("ResyFirebaseMessagingSe", "Could not get package name");
                        }
                    }, e -> {
                        // on fail do nothing
                    });
        }
    }
}
