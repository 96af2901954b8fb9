/*
 * Describes the requestable time window for one service type, readable by Gson or Moshi and
 * parcelable. It expands the window into TimeSlot entries through LocalDateTimeProgression.
 */
package com.alnotec.android.models.find

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.alnotec.android.notify.TimeSlot
import com.squareup.moshi.Json
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

@Parcelize
data class NotifyOption(
  @SerializedName("service_type_id") @Json(name = "service_type_id") val serviceTypeId: Int = 0,
  @SerializedName("min_request_datetime") @Json(name = "min_request_datetime") val min: LocalDateTime,
  @SerializedName("max_request_datetime") @Json(name = "max_request_datetime") val max: LocalDateTime,
  @SerializedName("step_interval") @Json(name = "step_interval") val stepInterval: Int
) : Parcelable {
  /**
   * Not parceled and transient, so each new instance, including copies and unparceled ones, starts
   * null and builds the list on first read.
   */
  @IgnoredOnParcel
  @Transient
  private var _timeRanges: List<TimeSlot>? = null

  // Computed once from min/max and cached; assigned values are ignored.
  @IgnoredOnParcel
  var timeRanges: List<TimeSlot>
    get() = _timeRanges ?: LocalDateTimeProgression(min, max.plusMinutes(stepInterval), stepInterval).map {
      // The end is pushed out by one step: min 10:00, max 11:00 and step 30 give slots at 10:00,
      // 10:30, 11:00 and 11:30.
      TimeSlot(
        localDateTime = it,
        hour = it.hourOfDay,
        minute = it.minuteOfHour
      )
    }.also { _timeRanges = it }
    set(value) {}
}
