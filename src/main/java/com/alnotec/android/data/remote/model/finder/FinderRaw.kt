/*
 * Groups a nullable guest token with a query, an integer bookmark and results.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderRaw(
    val guest_token: String?,
    val query: FinderQueryRaw,
    val bookmark: Int,
    val results: FinderResultsRaw
)
