/*
 * Location observer that ignores every update, usable as a placeholder registration.
 */
package com.alnotec.android.searchv2

import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.LatLng

internal object EmptyLatLngObserver : Observer<LatLng> {
    override fun onChanged(t: LatLng?) {
        // NO-OP
    }
}
