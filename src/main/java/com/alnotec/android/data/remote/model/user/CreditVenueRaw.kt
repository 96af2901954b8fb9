/*
 * Identifies a venue by numeric id, with its image string and name.
 */
package com.alnotec.android.data.remote.model.user

data class CreditVenueRaw(
    val id: Int,
    val image: String,
    val name: String
)
