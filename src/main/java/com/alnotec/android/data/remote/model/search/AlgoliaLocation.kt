/*
 * Holds a location's string code and name together with an integer id.
 */
package com.alnotec.android.data.remote.model.search

data class AlgoliaLocation(
    val code: String,
    val name: String,
    val id: Int,
)
