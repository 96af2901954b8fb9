/*
 * Stand-in for the Google Maps Android API (play-services-maps) map fragment.
 * play-services-maps 17.0.0 is served, but its map renders only through the Google Play services
 * app: under Robolectric no map ever becomes ready, and CameraUpdateFactory, BitmapDescriptorFactory
 * and Marker throw until that app has initialised them. Maps views are not rebuilt here: this
 * plain stand-in keeps the camera and markers in memory so that the app's code runs.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        return mapView;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mapView == null) mapView = new MapView(requireContext());
        mapView.getMapAsync(callback);
    }
}
