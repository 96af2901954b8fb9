/*
 * Records one matched string value, its match level and the words it matched.
 */
package com.alnotec.android.data.remote.model.search

data class AlgoliaMatch(
    val value: String,
    val matchLevel: String,
    val matchedWords: List<String>,
)
