/*
 * A sortable, parcelable time slot wrapping a Joda LocalDateTime, with hour and minute taken from
 * it by default. Ordering uses the full date-time, while the display string and localTime are
 * built from hour and minute. Each formatted value is computed lazily once per instance.
 */
package com.alnotec.android.notify

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat

data class TimeSlot(val localDateTime: LocalDateTime,
                    val hour: Int = localDateTime.hourOfDay,
                    val minute: Int = localDateTime.minuteOfHour ) : Comparable<TimeSlot>, Parcelable {

    /**
     * Only localDateTime is compared, so the hour and minute fields play no part in ordering.
     */
    override fun compareTo(other: TimeSlot) = localDateTime.compareTo(other.localDateTime)
    val asString: String by lazy {
        val time = LocalTime(hour, minute)
        // The 12-hour pattern prints 16:30 as 4:30 followed by the afternoon marker.
        val timeFormat = DateTimeFormat.forPattern("h:mm a")
        timeFormat.print(time)
    }

    // format for web calls, e.g. 16:30:00
    val webEncoded: String by lazy {
        val webTimeFormat = DateTimeFormat.forPattern("HH:mm:ss")
        webTimeFormat.print(localDateTime)
    }

    val localTime: LocalTime by lazy {
        LocalTime(hour, minute)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written as date-time, hour, minute, the order createFromParcel reads them
        // back.
        parcel.writeSerializable(localDateTime)
        parcel.writeInt(hour)
        parcel.writeInt(minute)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimeSlot> {
        override fun createFromParcel(parcel: Parcel): TimeSlot {
            // Hour and minute are passed explicitly, so restored values are kept rather than
            // rederived from the date-time.
            return TimeSlot(
                parcel.readSerializable() as LocalDateTime,
                parcel.readInt(),
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<TimeSlot?> {
            return arrayOfNulls(size)
        }
    }

}
