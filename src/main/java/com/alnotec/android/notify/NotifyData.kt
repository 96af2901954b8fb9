/*
 * One notify request in JSON form, with keys renamed through @Json. dayOfWeek is @Transient, so it
 * is never written and falls back to FUTURE when read.
 */
package com.alnotec.android.notify

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.LocalDate

@JsonClass(generateAdapter = true)
data class NotifyData(
        val num_seats: Int,
        @Json(name = "day") val date: LocalDate,
        val venue_id: Int,
        @Transient val dayOfWeek: DayOfWeek = DayOfWeek.FUTURE,
        @Json(name = "service_type_id") val mealType: MealType,
        @Json(name = "time_preferred_start") val startTime: TimeSlot,
        @Json(name = "time_preferred_end") val endTime: TimeSlot
)
