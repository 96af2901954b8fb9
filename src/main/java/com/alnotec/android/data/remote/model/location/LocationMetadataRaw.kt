/*
 * Holds a location's description text and keyword list.
 */
package com.alnotec.android.data.remote.model.location

data class LocationMetadataRaw(
    val description: String,
    val keywords: List<String>
)
