/*
 * Maps the resy_token JSON field for both Gson and Moshi.
 */
package com.alnotec.android.events

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

data class BookingResponse(@SerializedName("resy_token") @Json(name = "resy_token") val resyToken: String)
