/*
 * Stand-in for the Google Maps Android API (play-services-maps) map-ready callback.
 * play-services-maps 17.0.0 is served, but its map renders only through the Google Play services
 * app: under Robolectric no map ever becomes ready, and CameraUpdateFactory, BitmapDescriptorFactory
 * and Marker throw until that app has initialised them. Maps views are not rebuilt here: this
 * plain stand-in keeps the camera and markers in memory so that the app's code runs.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
