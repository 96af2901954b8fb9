/*
 * Describes one service type; filters is nullable, so it may be missing entirely.
 */
package com.alnotec.android.data.remote.model.config

data class ServiceTypeRaw(
    val id: Int,
    val key: String,
    val value: String,
    val filters: List<ServiceTypeFilter>?,
)
