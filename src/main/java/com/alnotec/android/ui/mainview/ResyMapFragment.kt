/*
 * Hosts a Google MapView inside a fragment and forwards each fragment lifecycle callback to the
 * MapView. The map's saved state travels in a nested Bundle under MAP_VIEW_BUNDLE_KEY: it is read
 * in onViewCreated and written in onSaveInstanceState. The GoogleMap arrives asynchronously, so
 * map stays null until onMapReady configures it. The fragment also fetches the activity-scoped
 * MainViewModel.
 */
package com.alnotec.android.ui.mainview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.alnotec.android.R

class ResyMapFragment : Fragment() {

    private var viewModel: MainViewModel? = null

    private var map: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_resy_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle for map
        var mapViewBundle: Bundle? = null
        // On first creation savedInstanceState is null, so MapView.onCreate gets null.
        savedInstanceState?.let {
            mapViewBundle = savedInstanceState.getBundle(MAP_VIEW_BUNDLE_KEY)
        }

        // Setup maps
        requireView().findViewById<MapView>(R.id.resyMapView).onCreate(mapViewBundle)
        requireView().findViewById<MapView>(R.id.resyMapView).getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap?) {
                map = googleMap

                // Once ready, the map hides its zoom controls and my-location button, and sets
                // zoom level 8 without moving the target.
                MapsInitializer.initialize(this@ResyMapFragment.context)
                map?.uiSettings?.setZoomControlsEnabled(false)
                map?.uiSettings?.setMyLocationButtonEnabled(false)
                map?.moveCamera(CameraUpdateFactory.zoomTo(8f));
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            // Scoping the view model to the activity shares one instance with other fragments of
            // the same activity.
            viewModel = ViewModelProviders.of(it).get(MainViewModel::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The nested bundle is registered in outState before MapView writes to it. Because it is
        // the same object, those writes end up in outState.
        var mapViewBundle = outState.getBundle(MAP_VIEW_BUNDLE_KEY)
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(MAP_VIEW_BUNDLE_KEY, mapViewBundle)
        }

        requireView().findViewById<MapView>(R.id.resyMapView).onSaveInstanceState(mapViewBundle)
    }

    override fun onResume() {
        super.onResume()
        // These forwards use requireView(), which throws if the view is absent. They run only
        // between onViewCreated and onDestroyView.
        requireView().findViewById<MapView>(R.id.resyMapView).onResume()
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<MapView>(R.id.resyMapView).onStart()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<MapView>(R.id.resyMapView).onStop()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.resyMapView).onPause()
    }

    override fun onDestroyView() {
        // The MapView is destroyed before super so the view is still reachable.
        view?.findViewById<MapView>(R.id.resyMapView)?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view may already be gone here
        view?.findViewById<MapView>(R.id.resyMapView)?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        requireView().findViewById<MapView>(R.id.resyMapView).onLowMemory()
    }

    companion object {
        const val TAG = "ResyMapFragment"

        /**
         * This key must be the same for the read in onViewCreated and the write in
         * onSaveInstanceState.
         */
        const val MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey"
    }
}
