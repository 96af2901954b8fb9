/*
 * Holds a single Float distance value as received, with no unit conversion.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderTravelTime(
    val distance: Float
)
