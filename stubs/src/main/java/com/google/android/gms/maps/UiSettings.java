/*
 * Stand-in for the Google Maps Android API (play-services-maps) map UI settings.
 * play-services-maps 17.0.0 is served, but its map renders only through the Google Play services
 * app: under Robolectric no map ever becomes ready, and CameraUpdateFactory, BitmapDescriptorFactory
 * and Marker throw until that app has initialised them. Maps views are not rebuilt here: this
 * plain stand-in keeps the camera and markers in memory so that the app's code runs.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compass = true, indoorLevelPicker = true, mapToolbar = true, zoomControls,
            rotateGestures = true, scrollGestures = true, myLocationButton = true, zoomGestures = true;

    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isIndoorLevelPickerEnabled() { return indoorLevelPicker; }
    public void setIndoorLevelPickerEnabled(boolean enabled) { indoorLevelPicker = enabled; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
}
