package com.alnotec.android.searchv2

import com.google.gson.annotations.SerializedName
import com.alnotec.android.data.remote.Refinement
import com.squareup.moshi.Json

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
    /**
     * Both delegate to info, whose default supplies values when it is absent.
     */
    override fun label(): String = info.name

    override fun svg(): String = info.image
}
