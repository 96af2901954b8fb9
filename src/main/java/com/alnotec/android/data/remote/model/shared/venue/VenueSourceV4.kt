/*
 * Holds four non-null strings for a source: name, logo, privacy policy and terms.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueSourceV4(
    val name: String,
    val logo: String,
    val privacy_policy: String,
    val terms_of_service: String,
)
