/*
 * Stand-in for the Maps SDK for Android v3 beta (com.google.android.libraries.maps) map view.
 * No registry here serves it (com.google.android.libraries.maps:maps 3.1.0-beta was refused), and
 * maps views are not rebuilt: this plain stand-in keeps the camera in memory so the app's code runs.
 */
package com.google.android.libraries.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {}

    /** The map is ready at once; the callback runs on the main thread, after the caller returns. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
