/*
 * Holds a latitude and longitude pair as double-precision values.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderGeoRaw(
    val lat: Double,
    val lon: Double
)
