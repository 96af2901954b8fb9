/*
 * Pairs a place identifier with the address text that is displayed for it.
 */
package com.alnotec.android.searchv2

data class AutocompletePlace(val placeId: String, val address: CharSequence)
