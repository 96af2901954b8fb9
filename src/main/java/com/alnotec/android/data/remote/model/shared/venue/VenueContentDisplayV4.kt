/*
 * Wraps one required text string with no default value.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueContentDisplayV4(
    val text: String
)
