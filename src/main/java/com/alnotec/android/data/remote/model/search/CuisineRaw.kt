/*
 * Wraps a nullable cuisine list; results stays null when the JSON omits it.
 */
package com.alnotec.android.data.remote.model.search

data class CuisineRaw(val results: List<String>?)
