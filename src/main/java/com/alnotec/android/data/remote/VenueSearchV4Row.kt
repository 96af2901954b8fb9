/*
 * Models one venue hit from a search page, carrying its availability, place, pricing, media,
 * contact, source and rating data.
 */
package com.alnotec.android.data.remote

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.alnotec.android.data.remote.model.shared.venue.VenueSourceV4
import com.alnotec.android.events.ResponsiveImages
import com.alnotec.android.models.DetailVenueContent
import com.alnotec.android.models.VenueContact
import com.alnotec.android.models.find.raw.IdRaw

/**
 * The SerializedName annotation maps the "_geoloc" key onto geo. Availability, favorite and
 * responsive_images may be null. The default values fill any arguments omitted when a row is
 * constructed in Kotlin.
 */
data class VenueSearchV4Row(
    val availability: SearchVenueV4Availability?,
    val country: String,
    val url_slug: String,
    val cuisine: List<String> = emptyList(),
    val price_range_id: Int = 0,
    val neighborhood: String = "",
    val locality: String = "",
    val name: String,
    @SerializedName("_geoloc") val geo: LatLng,
    val favorite: Boolean? = null,
    val currency_symbol: String = "",
    val content: List<DetailVenueContent>,
    val resy_select: Int = 0,
    val region: String = "",
    val images: List<String> = emptyList(),
    val responsive_images: ResponsiveImages? = null,
    val source: VenueSourceV4,
    val contact: VenueContact,
    val id: IdRaw,
    val location: Location,
    val rating: SearchRating
)
