/*
 * Stand-in for the Maps SDK for Android v3 beta (com.google.android.libraries.maps) map.
 * No registry here serves it (com.google.android.libraries.maps:maps 3.1.0-beta was refused), and
 * maps views are not rebuilt: this plain stand-in keeps the camera in memory so the app's code runs.
 */
package com.google.android.libraries.maps;

import com.google.android.libraries.maps.model.MapStyleOptions;

/** Keeps the camera; camera moves finish at once. */
public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraUpdate camera;

    GoogleMap() {}

    public UiSettings getUiSettings() { return uiSettings; }

    public boolean setMapStyle(MapStyleOptions style) { return true; }

    public int getMapType() { return mapType; }

    public void setMapType(int type) { mapType = type; }

    public void moveCamera(CameraUpdate update) { camera = update; }

    public void clear() {}
}
