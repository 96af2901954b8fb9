/*
 * Immutable record of display text, an Int id, a key, and optional start and end strings.
 */
package com.alnotec.android.data.local.config

data class SearchFilter(
    val display: String,
    val id: Int,
    val key: String,
    val start: String?,
    val end: String?
)
