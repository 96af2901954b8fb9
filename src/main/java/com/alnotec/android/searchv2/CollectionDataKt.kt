@file:JvmName("CollectionDataKt")

package com.alnotec.android.searchv2

import com.alnotec.android.data.local.search.Collection

/**
 * Only id, name and image carry over; locationOrderNum is dropped.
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
