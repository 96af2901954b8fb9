/*
 * Wraps the single AlgoliaMatch kept for a location's name in highlight data.
 */
package com.alnotec.android.data.remote.model.search

data class AlgoliaHighlightLocation(
    val name: AlgoliaMatch,
)
