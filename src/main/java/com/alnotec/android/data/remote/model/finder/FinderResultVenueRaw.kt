package com.alnotec.android.data.remote.model.finder

import com.google.gson.annotations.SerializedName
import com.alnotec.android.events.Event
import com.alnotec.android.events.ResponsiveImages
import com.alnotec.android.models.DetailVenueContent

/**
 * Venue entry returned by a finder search
 */
data class FinderResultVenueRaw(

        val hospitality_included: Int = 0,

        val default_template: Int = 0,

        val favorite: Boolean = false,

        val id: FinderIdRaw,

        val inventory: FinderInventoryRaw? = null,

        val resy_select: Int = 0,

        // location of venue such as address
        val location: FinderLocationRaw? = null,

        // ratings of the venue
        val rater: List<Rating>? = listOf(),

        val locale: FinderLocale? = null,

        val rating: Float? = null,

        val name: String,
        val price_range: Int,

        // service types of the venue
        @Deprecated("no longer used")
        val service_types: HashMap<Int, Any>? = null,

        val notify_options: List<NotifyOptionRaw> = listOf(),

        val ticket: FinderTicketRaw? = null,

        val top: Boolean = false,

        val travel_time: FinderTravelTime? = null,

        val source: VenueSource? = null,

        val type: String,

        val total_ratings: Int = 0,

        @SerializedName("url_slug")
        val urlSlug: String = "",

        val events: List<Event>? = null,

        // $ or £
        val currency_symbol: String,

        val supports_pickups: String = "",

        // description and images for venues
        val content: List<DetailVenueContent>? = null,

        val responsive_images: ResponsiveImages
)
