/*
 * Holds one filter as key and value strings plus start and end strings.
 */
package com.alnotec.android.data.remote.model.config

data class ServiceTypeFilter(
    val key: String,
    val value: String,
    val start: String,
    val end: String,
)
