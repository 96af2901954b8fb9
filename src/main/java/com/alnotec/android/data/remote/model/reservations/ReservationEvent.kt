/*
 * Describes the event tied to a reservation, annotated for both Gson and Moshi so either parser
 * maps the snake_case JSON keys onto these camelCase properties.
 */
package com.alnotec.android.data.remote.model.reservations

import com.google.gson.annotations.SerializedName
import com.alnotec.android.events.EventType
import com.squareup.moshi.Json

/**
 * Every parameter has a default, so the class can be built with no arguments, giving empty strings
 * and EventType.UNKNOWN.
 */
data class ReservationEvent(
    val name: String = "",
    @SerializedName("event_type_id")
    @Json(name = "event_type_id") val eventType: EventType = EventType.UNKNOWN,
    @SerializedName("event_url_slug")
    @Json(name = "event_url_slug") val eventUrlSlug: String = "",
    @SerializedName("package_name")
    @Json(name = "package_name") val packageName: String = ""
)
