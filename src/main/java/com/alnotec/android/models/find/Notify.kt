/*
 * Holds one notification request with its venue, day, seat count and preferred time window, read
 * from JSON by Gson and passed between Android components as a Parcelable. The day and times are
 * kept as strings, and Joda values are parsed lazily on first read. Those parsed values are left
 * out of the parcel and marked transient, so each new instance parses again.
 */
package com.alnotec.android.models.find

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.alnotec.android.data.remote.model.localDate
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat

@Parcelize
data class Notify(
  @SerializedName("venue_id") val venueId: Int,
  val venueName: String,
  val day: String,
  @SerializedName("num_seats") val numSeats: Int,
  @SerializedName("service_type_id") val serviceTypeId: Int,
  @SerializedName("time_preferred_start") val startTime: String,
  @SerializedName("time_preferred_end") val endTime: String
) : Parcelable {
  @IgnoredOnParcel
  @delegate:Transient
  val startLocalTime: LocalTime by lazy { DateTimeFormat.forPattern("HH:mm:ss").parseLocalTime(startTime) }

  @IgnoredOnParcel
  @delegate:Transient
  val endLocalTime: LocalTime by lazy { DateTimeFormat.forPattern("HH:mm:ss").parseLocalTime(endTime) }

  @IgnoredOnParcel
  @delegate:Transient
  val dayLocalDate: LocalDate by lazy { day.localDate }
}
