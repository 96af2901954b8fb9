/*
 * Groups venue content text with its attribution, its locale, and an optional display and icon.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueContentV4(
    val attribution: String,
    val body: String,
    val display: VenueContentDisplayV4? = null,
    val icon: VenueContentIconV4? = null,
    val locale: VenueLocaleRaw
)
