/*
 * Bundles optional keyword and location refinements with an optional LatLng, each null by default.
 */
package com.alnotec.android.data.remote

import com.google.android.gms.maps.model.LatLng

data class Refinements(
    val keywordRefinement: Refinement? = null,
    val locationRefinement: Refinement? = null,
    val myLocation: LatLng? = null
)
