/*
 * Event data decoded from JSON by Moshi or Gson, with each snake_case key mapped for both
 * libraries through paired annotations. Every constructor property has a default, and dateTime
 * merges the separate date and optional time into one value.
 */
package com.alnotec.android.events

import com.google.gson.annotations.SerializedName
import com.alnotec.android.models.find.Notify
import com.alnotec.android.models.find.NotifyOption
import com.squareup.moshi.Json
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * The date default is read from the clock each time an Event is built without one. The
 * maxPartySize default of 20 can still be overridden with null.
 */
data class Event (
    val packages: List<EventPackage> = emptyList(),
    @Json(name = "image_preview")
    @SerializedName("image_preview")
    val imagePreview: String = "",
    val description: String = "",
    val images: List<String> = emptyList(),
    val name: String = "",
    @Json(name = "need_to_know")
    @SerializedName("need_to_know")
    val needToKnow: String? = "",
    val preview: String = "",
    val date: LocalDate = LocalDate.now(),
    val time: LocalTime? = null,
    @Json(name = "event_type")
    @SerializedName("event_type")
    val eventType: EventType = EventType.GENERAL_ADMISSION,
    @Json(name = "url_slug")
    @SerializedName("url_slug")
    val urlSlug: String = "",
    @Json(name = "price_summary")
    @SerializedName("price_summary")
    val priceSummary: PriceSummary = PriceSummary(),
    val venue: EventVenue = EventVenue(),
    @Json(name = "notify_options")
    @SerializedName("notify_options")
    val notifyOptions: List<NotifyOption> = emptyList(),
    @Json(name = "notify_active")
    @SerializedName("notify_active")
    val notifyActive: Notify? = null,
    @Json(name = "max_party_size")
    @SerializedName("max_party_size")
    val maxPartySize: Int? = 20,
    @Json(name = "responsive_images")
    @SerializedName("responsive_images")
    val responsiveImages: ResponsiveImages = ResponsiveImages()
) {
    /**
     * Computed on every read and never stored. A null time becomes midnight, so a date with no
     * time gives that day at 00:00.
     */
    val dateTime: LocalDateTime
        get() = date.toLocalDateTime(time ?: LocalTime.MIDNIGHT)
}
