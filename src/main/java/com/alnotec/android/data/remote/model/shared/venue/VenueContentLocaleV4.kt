/*
 * Holds a language tag, which the private getter parses into a Locale again on every read.
 */
package com.alnotec.android.data.remote.model.shared.venue

import java.util.Locale

data class VenueContentLocaleV4(
    val language: String
) {
    private val locale: Locale
        get() = Locale.forLanguageTag(language)
}
