package com.alnotec.android.data.remote.model.location

/**
 * Model representing the "in" object in the location.
 */
data class InLocationRaw(val distance: Double, val location: LocationRaw)
