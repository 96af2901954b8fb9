/*
 * Shows a static, styled map centred on the venue from the shared view model's event summary, and
 * opens an external map app at that venue when tapped. onViewCreated requests the map, and
 * onMapReady stores it, turns off its controls and gestures, applies the raw style and starts
 * observing eventSummary. Each summary moves the camera and replaces the click listener.
 * onDestroyView removes the stored observer. The file also builds geo URIs for venues and a
 * one-line address string.
 */
package com.alnotec.android.events

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.alnotec.android.R
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.find.Venue
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EventMapFragment : SupportMapFragment(), OnMapReadyCallback {

    /**
     * Null until onMapReady runs, so every use goes through a safe call.
     */
    var map: GoogleMap? = null

    val viewModel: EventViewModel by sharedViewModel()

    private var summaryObserver: Observer<VenueEventWrapper>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMapAsync(this)
    }


    override fun onMapReady(googleMap: GoogleMap?) {
        this.map = googleMap

        // With every gesture and control off, the map cannot be panned or zoomed, and a tap
        // reaches only the map click listener.
        googleMap?.uiSettings?.apply {
            isCompassEnabled = false
            isIndoorLevelPickerEnabled = false
            isMapToolbarEnabled = false
            isZoomControlsEnabled = false
            isRotateGesturesEnabled = false
            isScrollGesturesEnabled = false
            isMyLocationButtonEnabled = false
            isZoomGesturesEnabled = false
        }

        map?.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                activity,
                R.raw.map_style
            )
        )

        // The observer is tied to the activity's lifecycle, matching the activity-shared view
        // model, and is removed in onDestroyView.
        viewModel.eventSummary.observe(
            activity as LifecycleOwner,
            Observer<VenueEventWrapper> { venueEventWrapper ->
                with(venueEventWrapper.venue) {
                    // Each new summary recentres the map, so the view always follows the latest
                    // venue.
                    val latLng = LatLng(lat, lng)
                    map?.apply {
                        moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                latLng,
                                14f
                            )
                        )
                    }
                    map?.apply {
                        // Setting the listener again on each emission replaces the old one, so a
                        // tap opens the most recent venue rather than the first.
                        setOnMapClickListener {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    this@with.geoUri
                                )
                            )
                        }
                    }
                }
            }.also { summaryObserver = it })
    }

    override fun onDestroyView() {
        // The observer's owner is the activity, which outlives this view. Without this removal, a
        // recreated view would add a second observer while the old one still held this fragment.
        summaryObserver?.let { viewModel.eventSummary.removeObserver(it) }
        super.onDestroyView()
    }
}

/**
 * The query repeats the coordinates and adds the label in parentheses, so the external map drops a
 * pin named after the venue.
 */
val Venue.geoUri: Uri
    get() = Uri.parse("geo:$latitude,$longitude?q=$latitude,${longitude}(${geoLabel(name)})")

val DetailVenue.geoUri: Uri
    get() = Uri.parse("geo:${location.latitude},${location.longitude}?q=${location.latitude},${location.longitude}(${geoLabel(name)})")

/** The pin label: the name with the characters that break the query (&, #, parentheses) encoded, spaces kept. */
private fun geoLabel(name: String?) = Uri.encode(name, " ")?.replace("(", "%28")?.replace(")", "%29")

/**
 * "1 Main St, Springfield, IL 62701": street, locality, then region and postal code; missing parts
 * are left out.
 */
fun DetailVenue.getFormattedAddress(): String = with(location) {
    // Region and postal code form one part, joined by a space, with empty values dropped. For
    // example, region "IL" with no postal code gives "IL". If both are missing, the part is empty
    // and the outer filter removes it.
    listOf(address1, locality, listOfNotNull(region, postalCode).filter { it.isNotEmpty() }.joinToString(" "))
        .filter { !it.isNullOrEmpty() }.joinToString(", ")
}
