/*
 * Shows a venue's location on a small fixed map with every control and gesture turned off. The map
 * arrives later through getMapAsync, so bind may run before or after it. Both paths end in
 * setMapLocation, which returns until map is set and otherwise uses the latLng and venue stored by
 * the last bind. Tapping the address row opens the venue's geoUri in another app. clearView blanks
 * the map, and the next setMapLocation sets the normal map type again.
 */
package com.alnotec.android.venue

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.MapView
import com.google.android.libraries.maps.MapsInitializer
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.MapStyleOptions
import com.alnotec.android.R
import com.alnotec.android.events.geoUri
import com.alnotec.android.models.find.Venue
import com.alnotec.android.widgets.RestaurantDetailItemView

class VenueMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Null until the first bind; until then setMapLocation moves no camera and sets no listener.
     */
    private var latLng: LatLng? = null
    private var venue: Venue? = null

    /**
     * Set only in the getMapAsync callback, so every use checks isInitialized first.
     */
    private lateinit var map: GoogleMap

    init {
        inflate(context, R.layout.view_venue_map, this)

        val mapView = findViewById<MapView>(R.id.mapView)

        MapsInitializer.initialize(context)

        // Passing null means no saved map state is restored; the view's state comes only from
        // bind.
        mapView.onCreate(null)

        mapView.getMapAsync { map: GoogleMap ->
            map.uiSettings?.apply {
                isCompassEnabled = false
                isIndoorLevelPickerEnabled = false
                isMapToolbarEnabled = false
                isZoomControlsEnabled = false
                isRotateGesturesEnabled = false
                isScrollGesturesEnabled = false
                isMyLocationButtonEnabled = false
                isZoomGesturesEnabled = false
            }
            map.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    context, R.raw.map_style
                )
            )

            // Storing map before calling setMapLocation lets a bind that ran earlier take effect
            // now.
            this.map = map
            setMapLocation()
        }
    }

    private fun setMapLocation() {
        // The map arrives asynchronously; nothing to position until then.
        if (!::map.isInitialized) return

        // Undoes the MAP_TYPE_NONE that clearView sets.
        map.mapType = GoogleMap.MAP_TYPE_NORMAL

        latLng?.let {
            // The zoom is fixed at 13, and the camera jumps without animation on each bind.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 13f))

            // The listener is set again on every call and reads venue only when tapped, so it
            // follows the last bound venue; a null geoUri makes the tap do nothing.
            findViewById<RestaurantDetailItemView>(R.id.venueAddress).setOnClickListener {
                venue?.geoUri?.run {
                    context.startActivity(Intent(Intent.ACTION_VIEW, this))
                }
            }
        }
    }

    fun bind(venue: VenueViewData) {
        latLng = LatLng(venue.venue.lat, venue.venue.lng)
        this.venue = venue.venue
        setMapLocation()
    }

    fun bind(venue: Venue) {
        latLng = LatLng(venue.lat, venue.lng)
        this.venue = venue
        setMapLocation()
    }

    /**
     * Does nothing before the map arrives; latLng and venue are kept, so a later bind or callback
     * shows the map again.
     */
    fun clearView() {
        if (!::map.isInitialized) return
        map.clear()
        map.mapType = GoogleMap.MAP_TYPE_NONE
    }
}
