/*
 * Stand-in for Firebase Cloud Messaging (firebase-messaging, firebase-iid) message.
 * No registry here serves firebase-messaging; firebase-iid 19.0.0 is served but needs a
 * configured FirebaseApp (google-services values and Play services), which Robolectric lacks, and
 * push services are not rebuilt: a plain stand-in that lets the app's code run.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) data.put(key, (String) value);
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
