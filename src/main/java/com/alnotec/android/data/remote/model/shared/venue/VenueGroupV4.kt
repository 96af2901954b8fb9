/*
 * Pairs a numeric venue group id with its name.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueGroupV4(
    val id: Int,
    val name: String
)
