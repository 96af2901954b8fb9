/*
 * Slot data read by Gson or Moshi, where start and end can come from top-level fields or from a
 * nested date.
 */
package com.alnotec.android.events

import com.google.gson.annotations.SerializedName
import com.alnotec.android.models.find.raw.ShiftRaw
import com.squareup.moshi.Json
import org.joda.time.LocalDateTime

data class EventSlot(
    private val date: SlotDate? = null,
    @SerializedName("start") private val _start: LocalDateTime? = null,
    @SerializedName("end") private val _end: LocalDateTime? = null,
    @Json(name = "display_config") @SerializedName("display_config") val displayConfig: DisplayConfig = DisplayConfig(),
    val config: SlotConfig = SlotConfig(),
    val quantity: SlotQuantity = SlotQuantity(),
    val shift: ShiftRaw,
    @Json(name = "reservation_config") @SerializedName("reservation_config") val reservationConfig: EventSlotConfig? = null,
    val template: EventTemplate
) {
    // Explicit start/end take precedence over the nested slot date
    val start: LocalDateTime get() = _start ?: date!!.start
    /**
     * If both _end and date are null, reading end throws a NullPointerException, and start behaves
     * the same way.
     */
    val end: LocalDateTime get() = _end ?: date!!.end

    /**
     * Compares only the resolved start and end times, so slots that differ in config, quantity or
     * shift still count as equal.
     */
    fun listEquals(eventSlot: EventSlot): Boolean = this.start == eventSlot.start && this.end == eventSlot.end
}
