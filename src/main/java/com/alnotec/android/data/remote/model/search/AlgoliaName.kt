/*
 * Has the same fields as AlgoliaMatch plus the Boolean fullyHighlighted.
 */
package com.alnotec.android.data.remote.model.search

data class AlgoliaName(
    val value: String,
    val matchLevel: String,
    val fullyHighlighted: Boolean,
    val matchedWords: List<String>,
)
