/*
 * Stand-in for the Google Maps Android API (play-services-maps) projection.
 * play-services-maps 17.0.0 is served, but its map renders only through the Google Play services
 * app: under Robolectric no map ever becomes ready, and CameraUpdateFactory, BitmapDescriptorFactory
 * and Marker throw until that app has initialised them. Maps views are not rebuilt here: this
 * plain stand-in keeps the camera and markers in memory so that the app's code runs.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/** Web Mercator: at zoom z the world is 256 * 2^z pixels wide. */
public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public VisibleRegion getVisibleRegion() {
        double world = 256 * Math.pow(2, camera.zoom);
        double x = (camera.target.longitude + 180) / 360 * world;
        double y = mercatorY(camera.target.latitude) * world;
        LatLng southwest = new LatLng(latitude((y + height / 2.0) / world), (x - width / 2.0) / world * 360 - 180);
        LatLng northeast = new LatLng(latitude((y - height / 2.0) / world), (x + width / 2.0) / world * 360 - 180);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    static float zoomToFit(LatLngBounds bounds, int width, int height) {
        double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double latFraction = mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude);
        double zoomX = Math.log(Math.max(width, 1) / 256.0 / Math.max(lngFraction, 1e-9)) / Math.log(2);
        double zoomY = Math.log(Math.max(height, 1) / 256.0 / Math.max(latFraction, 1e-9)) / Math.log(2);
        return (float) Math.max(0, Math.min(21, Math.min(zoomX, zoomY)));
    }

    /** 0 at the north edge of the map, 1 at the south edge. */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitude(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }
}
