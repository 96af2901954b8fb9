/*
 * Holds one collection's metadata as parsed from JSON, with annotations mapping snake_case keys
 * for both Gson and Moshi.
 */
package com.alnotec.android.searchv2

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * Every property has a default, so the class can be built with no arguments; typeId and id default
 * to -1.
 */
data class CollectionInfo(
  val name: String = "",
  @SerializedName("file_name")
  @Json(name = "file_name")
  val fileName: String = "",
  @SerializedName("short_description")
  @Json(name = "short_description")
  val shortDescription: String = "",
  val description: String = "",
  val image: String = "",
  @SerializedName("type_id")
  @Json(name = "type_id")
  val typeId: Int = -1,
  val colorImage: String = "",
  val snowflakeName: String = "",
  val panoramicImage: String = "",
  val id: Int = -1,
)
