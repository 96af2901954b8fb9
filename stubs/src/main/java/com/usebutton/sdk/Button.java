/*
 * Stand-in for the Button SDK (com.usebutton.sdk) entry point.
 * No registry here serves the Button SDK (com.usebutton:android-sdk 5.2.0, 5.4.0 and 6.0.0 were
 * refused). Button is an affiliate/commerce service that is not rebuilt: a plain stand-in with just
 * the members the app calls.
 */
package com.usebutton.sdk;

import android.content.Context;
import android.util.Log;

public final class Button {
    private static Button instance;
    private static boolean debugLogging;

    private Button() {}

    public static synchronized Button getButton(Context context) {
        if (instance == null) instance = new Button();
        return instance;
    }

    public static void enableDebugLogging() {
        debugLogging = true;
    }

    /** Nothing to start: no Button service is reached. */
    public void start() {
        if (debugLogging) Log.d("ButtonSDK", "started (stand-in)");
    }
}
