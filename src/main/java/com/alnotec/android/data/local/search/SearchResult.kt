/*
 * Immutable record of one search hit, where only image and city may be null.
 */
package com.alnotec.android.data.local.search

data class SearchResult(
    val name: String,
    val image: String?,
    val cuisine: String,
    val priceIndicator: Int,
    val neighborhood: String,
    val city: String?,
    val resySelect: Boolean,
    val id: Int
)
