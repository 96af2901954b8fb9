/*
 * Stand-in for the Maps SDK for Android v3 beta (com.google.android.libraries.maps) initializer.
 * No registry here serves it (com.google.android.libraries.maps:maps 3.1.0-beta was refused), and
 * maps views are not rebuilt: this plain stand-in keeps the camera in memory so the app's code runs.
 */
package com.google.android.libraries.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {}

    /** Returns ConnectionResult.SUCCESS (0): nothing needs loading. */
    public static int initialize(Context context) {
        return 0;
    }
}
