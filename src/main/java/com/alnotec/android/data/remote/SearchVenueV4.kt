package com.alnotec.android.data.remote

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.alnotec.android.models.find.raw.IdRaw
import com.squareup.moshi.Json
import org.joda.time.LocalDateTime
import kotlin.random.Random

data class SearchVenueV4(var primaryKey: Int = 0,
                         var inserted: LocalDateTime,
                         var name: String,
                         var locality: String = "",
                         @SerializedName("currency_symbol")
                         @Json(name = "currency_symbol")
                         var currencySymbol: String = "$",
                         @SerializedName("resy_select")
                         @Json(name = "resy_select")
                         var resySelect: Int = 0,
                         var neighborhood: String = "",
                         var cuisine: List<String> = ArrayList(),
                         @SerializedName("price_range_id")
                         @Json(name = "price_range_id")
                         var priceRangeId: Int = 0,
                         var images: List<String>? = null,
                         var id: IdRaw = IdRaw(Random(System.currentTimeMillis()).nextInt()),
                         var location: Location,
                         @SerializedName("_geoloc")
                         @Json(name = "_geoloc")
                         var latLng: LatLng,
                         var rating: SearchRating) {
    // One currency symbol per price level, e.g. "$$$"
    val priceRangeStr: String
        get() = (0 until priceRangeId).map { currencySymbol }.joinToString("")
}
