/*
 * Maps raw collection records one to one into CollectionData, copying the info fields and order
 * number; an empty list yields an empty list.
 */
package com.alnotec.android.searchv2

import com.alnotec.android.data.remote.model.collections.CollectionRaw
import io.reactivex.functions.Function

internal object CollectionRawMapper : Function<List<CollectionRaw>, List<CollectionData>> {
    override fun apply(t: List<CollectionRaw>): List<CollectionData> {
        return t.map { CollectionData(it.id, CollectionInfo(it.info.name, it.info.file_name, it.info.short_name, it.info.description, it.info.image, it.info.type_id), it.order_num) }
    }
}
