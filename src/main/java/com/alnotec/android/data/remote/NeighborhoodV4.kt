/*
 * A Refinement labelled by its value string, with optional meta and location and no SVG.
 */
package com.alnotec.android.data.remote

import com.google.android.gms.maps.model.LatLng

data class NeighborhoodV4(
        val value: String,
        val meta: NeighborhoodMeta? = null,
        val location: LatLng? = null
): Refinement {
    override fun label() = value

    override fun svg(): String? {
        return null
    }
}
