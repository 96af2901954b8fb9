/*
 * Immutable id, key and value triple, where equal instances share all three fields.
 */
package com.alnotec.android.data.local.config

data class ServiceTypeConfig(val id: Int, val key: String, val value: String)
