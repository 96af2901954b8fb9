/*
 * Publishes the device location as LatLng values while the LiveData has active observers. On
 * activation it checks fine and coarse location permission; with neither granted it emits a fixed
 * default coordinate and registers nothing. Otherwise it lazily creates the fused provider client
 * and registers locationCallback, which turns each result's last location into a new value.
 * Deactivation removes that same callback instance, so both calls must keep passing
 * locationCallback.
 */
package com.alnotec.android.data.local.userlocation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng

class UserLocationLiveData(val context: Context) : LiveData<LatLng>() {

    companion object {
        const val TAG = "UserLocationLiveData"
        const val DEFAULT_LATITUDE = 40.764034
        const val DEFAULT_LONGITUDE = -73.9774937
    }

    /**
     * Stays null until an activation has permission, and while it is null onInactive removes
     * nothing.
     */
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null

    @SuppressLint("MissingPermission")
    override fun onActive() {
        super.onActive()

        // Check permissions
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Set location to default and return
            value = LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE)
            return
        }

        // Request location updates from location callback
        getFusedLocationProviderClient()?.requestLocationUpdates(
            LocationRequest.create(),
            locationCallback,
            Looper.myLooper()
        )
    }

    override fun onInactive() {
        super.onInactive()
        fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
    }

    private fun getFusedLocationProviderClient(): FusedLocationProviderClient? {
        if (fusedLocationProviderClient == null) {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
        }
        return fusedLocationProviderClient
    }

    /**
     * Updates arrive on the looper of the thread running onActive, which LiveData calls on the
     * main thread, so setting value directly is allowed; a result with no last location is
     * ignored.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            val lastLocation = locationResult?.lastLocation
            lastLocation?.let {
                value = LatLng(it.latitude, it.longitude)
            }
        }
    }
}
