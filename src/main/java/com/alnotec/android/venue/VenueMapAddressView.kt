/*
 * Shows a static, non-interactive map centered on the venue, plus its address, which opens the
 * venue's geo URI when tapped. The GoogleMap arrives asynchronously after inflation, while bind
 * may run before or after that, so both the map callback and each bind call setMapLocation, and
 * whichever happens last moves the camera. Venue data comes either from VenueViewData or from
 * DetailVenue; only the DetailVenue path fills in the address text.
 */
package com.alnotec.android.venue

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.MapView
import com.google.android.libraries.maps.MapsInitializer
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.MapStyleOptions
import com.alnotec.android.R
import com.alnotec.android.events.getFormattedAddress
import com.alnotec.android.events.geoUri
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.find.Venue

class VenueMapAddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var latLng: LatLng? = null
    private lateinit var map: GoogleMap
    private var venue: Venue? = null
    private var detailVenue: DetailVenue? = null

    init {
        inflate(context, R.layout.view_venue_map_address, this)

        findViewById<MapView>(R.id.mapView).apply {
            MapsInitializer.initialize(context)
            // MapView needs its host's lifecycle events forwarded to it; only onCreate is
            // forwarded here, with no saved state.
            onCreate(null)
            getMapAsync { googleMap ->
                googleMap.uiSettings?.apply {
                    isCompassEnabled = false
                    isIndoorLevelPickerEnabled = false
                    isMapToolbarEnabled = false
                    isZoomControlsEnabled = false
                    isRotateGesturesEnabled = false
                    isScrollGesturesEnabled = false
                    isMyLocationButtonEnabled = false
                    isZoomGesturesEnabled = false
                }
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style))
                map = googleMap

                setMapLocation()
            }
        }

    }

    private fun setMapLocation() {
        // Before the map is ready this is a no-op; the getMapAsync callback calls it again once
        // map is set.
        if (!this::map.isInitialized) return

        map.mapType = GoogleMap.MAP_TYPE_NORMAL

        latLng?.let {
            // Zoom level 13 on the stored coordinates; nothing moves until a bind has set latLng.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 13f))

            findViewById<TextView>(R.id.venueAddress).setOnClickListener {
                    // The detail venue's URI wins when both binds have run; with neither, the tap
                    // does nothing.
                    val address = (detailVenue?.geoUri
                        ?: venue?.geoUri)

                    address?.let {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                it
                            )
                        )
                    }
                }
        }
    }

    fun bind(venue: VenueViewData) {
        latLng = LatLng(venue.venue.lat, venue.venue.lng)
        this.venue = venue.venue
        setMapLocation()
    }

    fun bind(venue: DetailVenue) {
        latLng = LatLng(venue.location.latitude.toDouble(), venue.location.longitude.toDouble())
        detailVenue = venue
        findViewById<TextView>(R.id.venueAddress).apply {
            text = venue.getFormattedAddress()
        }
        setMapLocation()
    }

    fun clearView() {
        // MAP_TYPE_NONE shows no base tiles; the next setMapLocation switches back to the normal
        // type.
        if (!this::map.isInitialized) return
        map.clear()
        map.mapType = GoogleMap.MAP_TYPE_NONE
    }
}
