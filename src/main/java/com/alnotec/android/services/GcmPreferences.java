package com.alnotec.android.services;

/**
 * Keys used by the GCM classes.
 */
public class GcmPreferences {
    /**
     * Changing a string changes the key, so anything stored under the old one is no longer
     * matched.
     */
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
