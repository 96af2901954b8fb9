/*
 * Picks image URLs from a nested map keyed by file name, then by "width:height" ratio, then by
 * numeric size. closestImage chooses the ratio nearest the requested width/height and the largest
 * size within it. The images functions apply this to each file name.
 */
package com.alnotec.android.events

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

data class ResponsiveImages(
        private val urls: Map<String, Map<String, Map<Int, String>>> = emptyMap(),
        @SerializedName(value = "file_names")
        @Json(name = "file_names")
        private val filenames: List<String> = emptyList(),
        @SerializedName(value = "aspect_ratios")
        @Json(name = "aspect_ratios")
        private val aspectRatios: Map<String, Map<Int, String>> = emptyMap()
) {
    // Keys are "width:height" aspect ratios; picks the one closest to the requested ratio,
    // then the url with the largest size within it.
    fun closestImage(width: Int, height: Int, fileName: String): String? {
        // Example: 300x200 gives 1.5. Between the keys "16:9" (about 1.78) and "1:1" (1.0), "16:9"
        // is closer and wins.
        val ratio = width.toFloat() / height.toFloat()
        // When the file has no entry, this falls back to the requested size, which normally finds
        // no URL, so the result is null.
        val aspect = urls[fileName]
                ?.keys
                ?.map { it.split(":") }
                ?.map { Pair(it[0].toInt(), it[1].toFloat()) }
                ?.minBy { Math.abs(it.first / it.second - ratio) }
                ?: Pair(width, height.toFloat())
        val id = "${aspect.first}:${aspect.second.toInt()}"
        val url = urls[fileName]
                ?.get(id)
                ?.maxBy { it.key }
                ?.value
        return url
    }

    fun images(width: Int, height: Int) = filenames.map { closestImage(width, height, it) }
    fun images(orig: Array<String>, width: Int, height: Int) = filenames
            .mapIndexed { index, fileName ->
                val url = closestImage(width, height, fileName)
                // When no URL is found, uses orig at the same index, so orig must be at least as
                // long as filenames.
                url ?: orig[index]
            }
}
