/*
 * Immutable id, type and value record, where equality compares all three fields.
 */
package com.alnotec.android.data.local.config

data class Wine(val id: Int, val type: String, val value: String)
