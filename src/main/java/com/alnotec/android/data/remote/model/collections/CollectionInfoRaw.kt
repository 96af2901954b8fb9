/*
 * Immutable name, file, description, image and numeric type of one collection.
 */
package com.alnotec.android.data.remote.model.collections

data class CollectionInfoRaw(
    val name: String,
    val file_name: String,
    val short_name: String,
    val description: String,
    val image: String,
    val type_id: Int
)
