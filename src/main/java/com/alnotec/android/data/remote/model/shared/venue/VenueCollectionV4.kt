/*
 * Describes a venue collection with required text fields and integer id and type_id.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueCollectionV4(
    val description: String,
    val file_name: String,
    val id: Int,
    val image: String,
    val name: String,
    val short_name: String,
    val type_id: Int
)
