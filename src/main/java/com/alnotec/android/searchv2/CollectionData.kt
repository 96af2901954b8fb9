/*
 * Models a search collection as a Refinement whose label and svg come from its info, and converts
 * it to and from the local Collection type.
 */
package com.alnotec.android.searchv2

import com.google.gson.annotations.SerializedName
import com.alnotec.android.data.remote.Refinement
import com.squareup.moshi.Json
import com.alnotec.android.data.local.search.Collection

data class CollectionData(
    val id: Int,
    val info: CollectionInfo = CollectionInfo(),
    @Deprecated(
        "use info",
        ReplaceWith("info.image", "com.alnotec.android.searchv2.CollectionInfo")
    )
    @SerializedName("location_order_num")
    @Json(name = "location_order_num")
    val locationOrderNum: Int = -1,
) : Refinement {
    override fun label(): String = info.name

    override fun svg(): String = info.image
}

/**
 * The two trailing Collection arguments are always null here, so only id, name and image carry
 * over.
 */
fun CollectionData.toCollection(): Collection {
    return Collection(
        id,
        info.name,
        info.image,
        null,
        null
    )
}

/**
 * A null id becomes 0 and a null label or icon becomes an empty string, and icon fills both image
 * and panoramicImage.
 */
fun Collection.toCollection(): CollectionData {
    return CollectionData(
        id = id ?: 0,
        info = CollectionInfo(
            name = label ?: "",
            image = icon ?: "",
            colorImage = "",
            snowflakeName = "",
            panoramicImage = icon ?: "",
            id = id ?: 0
        )
    )
}
