/*
 * Stand-in for Firebase Cloud Messaging (firebase-messaging, firebase-iid) messaging service.
 * No registry here serves firebase-messaging; firebase-iid 19.0.0 is served but needs a
 * configured FirebaseApp (google-services values and Play services), which Robolectric lacks, and
 * push services are not rebuilt: a plain stand-in that lets the app's code run.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {}

    public void onNewToken(String token) {}

    /** A started intent carries one message: its extras are the message's data. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
