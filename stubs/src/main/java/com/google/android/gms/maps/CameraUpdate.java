/*
 * Stand-in for the Google Maps Android API (play-services-maps) camera update.
 * play-services-maps 17.0.0 is served, but its map renders only through the Google Play services
 * app: under Robolectric no map ever becomes ready, and CameraUpdateFactory, BitmapDescriptorFactory
 * and Marker throw until that app has initialised them. Maps views are not rebuilt here: this
 * plain stand-in keeps the camera and markers in memory so that the app's code runs.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A change of camera: a new target and/or zoom, or bounds to fit into the view. */
public final class CameraUpdate {
    final LatLng target;
    final Float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition applyTo(CameraPosition from, int width, int height) {
        if (bounds != null) {
            return new CameraPosition(bounds.getCenter(), Projection.zoomToFit(bounds, width - 2 * padding, height - 2 * padding));
        }
        return new CameraPosition(target != null ? target : from.target, zoom != null ? zoom : from.zoom);
    }
}
