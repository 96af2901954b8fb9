/*
 * Holds one diet restriction option as an integer id with a text value.
 */
package com.alnotec.android.data.remote.model.config

data class ProfileDietRestrictionRaw(
    val id: Int,
    val value: String,
)
