/*
 * Wraps one Long identifier, kept in the field named resy.
 */
package com.alnotec.android.data.remote.model.search

data class AlgoliaId(
    val resy: Long,
)
