/*
 * Stand-in for Firebase Cloud Messaging (firebase-messaging, firebase-iid) instance id result.
 * No registry here serves firebase-messaging; firebase-iid 19.0.0 is served but needs a
 * configured FirebaseApp (google-services values and Play services), which Robolectric lacks, and
 * push services are not rebuilt: a plain stand-in that lets the app's code run.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
