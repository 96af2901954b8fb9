/*
 * Holds locality, region, neighborhood, country and location for one neighborhood.
 */
package com.alnotec.android.data.remote

data class NeighborhoodMeta(
        val locality: String,
        val region: String,
        val neighborhood: String,
        val country: String,
        val location: Location
)
