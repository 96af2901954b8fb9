/*
 * Stand-in for Firebase Cloud Messaging (firebase-messaging, firebase-iid) instance id.
 * No registry here serves firebase-messaging; firebase-iid 19.0.0 is served but needs a
 * configured FirebaseApp (google-services values and Play services), which Robolectric lacks, and
 * push services are not rebuilt: a plain stand-in that lets the app's code run.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String id = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    /** One id and push token per process; the token is made here, as no push service is reached. */
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return "push-" + id;
            }
        });
    }
}
