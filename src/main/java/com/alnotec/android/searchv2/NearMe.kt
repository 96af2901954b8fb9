/*
 * A Refinement that carries a map location, always labelled "Near Me", with a null svg.
 */
package com.alnotec.android.searchv2

import com.google.android.gms.maps.model.LatLng
import com.alnotec.android.data.remote.Refinement

data class NearMe(val loc: LatLng) : Refinement {
    override fun label() = "Near Me"
    override fun svg() = null
}
