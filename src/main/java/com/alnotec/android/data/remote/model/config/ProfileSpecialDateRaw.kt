/*
 * Holds one special date option as an integer id with a text value.
 */
package com.alnotec.android.data.remote.model.config

data class ProfileSpecialDateRaw(
    val id: Int,
    val value: String,
)
