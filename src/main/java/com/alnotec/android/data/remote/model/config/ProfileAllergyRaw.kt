/*
 * Holds one allergy option as an integer id with a text value.
 */
package com.alnotec.android.data.remote.model.config

data class ProfileAllergyRaw(
    val id: Int,
    val value: String,
)
