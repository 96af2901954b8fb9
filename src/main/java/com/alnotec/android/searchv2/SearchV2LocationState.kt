/*
 * Holds mutable location search state: query text, autocomplete results, a failure flag and the
 * chosen place, defaulting to empty, false or null.
 */
package com.alnotec.android.searchv2

data class SearchV2LocationState(
    var query: String = "",
    val places: MutableMap<String, List<AutocompletePlace>> = mutableMapOf(),
    var lastPlaces: List<AutocompletePlace> = emptyList(),
    var failure: Boolean = false,
    var selectedPlace: AutocompletePlace? = null,
    var selectedPlaceFull: AutoCompletePlaceFull? = null
)
