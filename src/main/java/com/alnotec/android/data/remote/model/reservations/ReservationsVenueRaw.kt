/*
 * Holds one reservations venue parsed from JSON, combining shared location, locale, content and
 * rating models; annotated fields map snake_case keys such as num_ratings and url_slug onto
 * camelCase properties.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName
import com.alnotec.android.data.remote.model.finder.FinderLocale
import com.alnotec.android.events.ResponsiveImages
import com.alnotec.android.models.DetailVenueContent
import com.alnotec.android.models.DetailVenueLocation
import com.alnotec.android.models.VenueDetailRater

/**
 * Unannotated properties like resy_select and responsive_images take their JSON key from the
 * property name itself, so renaming them changes the expected key.
 */
data class ReservationsVenueRaw(
    val config: ReservationsVenueConfigRaw?,
    val contact: ReservationsContactRaw?,
    val id: Int?,
    val images: List<String>?,
    val location: DetailVenueLocation,
    val locale: FinderLocale,
    val content: Array<DetailVenueContent>,
    @SerializedName("rater") val rater: VenueDetailRater,
    @SerializedName("menu_items") val menuItems: List<String>?,
    val name: String?,
    @SerializedName("num_ratings") val numRatings: Int?,
    @SerializedName("price_range_id") val priceRangeId: Int?,
    val rating: Float?,
    val resy_select: Int,
    val survey: ReservationsSurveyRaw?,
    val responsive_images: ResponsiveImages? = null,
    val type: String?,
    @SerializedName("url_slug") val urlSlug: String?
)
