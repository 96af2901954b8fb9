/*
 * Holds the URL string of a venue content icon.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueContentIconV4(
    val url: String
)
