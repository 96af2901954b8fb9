/*
 * Holds one page of AlgoliaVenue hits with the hit and page counts, the processing time, the query
 * and its params.
 */
package com.alnotec.android.data.remote.model.search

data class AlgoliaResult(
    val hits: List<AlgoliaVenue>,
    val nbHits: Int,
    val page: Int,
    val nbPages: Int,
    val processingTimeMS: Int,
    val exhaustiveNbHits: Boolean,
    val query: String,
    val params: String,
)
