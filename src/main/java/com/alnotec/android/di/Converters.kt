/*
 * Moshi adapter methods that map Joda LocalDate and LocalTime to and from strings, EventType and
 * MealType to and from integer ids, and DisplayConfig colors to hex strings. TimeSlot is written
 * as its web-encoded string. Moshi finds these methods through @ToJson and @FromJson once an
 * instance is added to a builder.
 */
package com.alnotec.android.di

import android.graphics.Color
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.localTime
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.events.DisplayConfig
import com.alnotec.android.events.EventType
import com.alnotec.android.notify.MealType
import com.alnotec.android.notify.TimeSlot
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import okhttp3.internal.toHexString
import org.joda.time.LocalDate
import org.joda.time.LocalTime

class Converters {

    /**
     * Shared instance used by the auth client's Moshi in AppModule; MoshiModule creates its own.
     */
    companion object {
        val INSTANCE = Converters()
    }

    data class DisplayConfigJson(val color: DisplayConfigColor)

    data class DisplayConfigColor(val background: String, val font: String)

    @ToJson
    fun toJson(time: LocalTime): String = time.toLocalString

    /**
     * Each color is formatted as eight lowercase hex digits after '#' and parsed back by
     * Color.parseColor, e.g. 0xFF00FF00 becomes "#ff00ff00" and returns the same ARGB value.
     */
    @FromJson
    fun fromJson(displayConfig: DisplayConfig): DisplayConfig? {
        return DisplayConfig(Color.parseColor("#%08x".format(displayConfig.backgroundColor)), Color.parseColor("#%08x".format(displayConfig.fontColor)))
    }

    @ToJson
    fun toJsonEvent(eventType: EventType): Int = eventType.id

    @FromJson
    fun fromJsonEventType(json: Int): EventType = EventType.fromId(json)

    /**
     * Nests both colors as hex strings under color.background and color.font.
     */
    @ToJson
    fun toJson(displayConfig: DisplayConfig): DisplayConfigJson? {
        return DisplayConfigJson(
            DisplayConfigColor(displayConfig.backgroundColor.toHexString().replace("#", ""), displayConfig.fontColor.toHexString().replace("#", ""))
        )
    }

    @ToJson
    fun toJson(date: LocalDate): String = date.toLocalString

    @FromJson
    fun fromLocalDateJson(string: String): LocalDate = string.localDate

    @FromJson
    fun fromJson(string: String): LocalTime = string.localTime

    @ToJson
    fun toJson(mealType: MealType): Int = mealType.id

    /**
     * Linear scan over the enum; an id with no matching MealType yields null instead of throwing.
     */
    @FromJson
    fun fromJson(mealId: Int): MealType? {
        for (m in MealType.values()) {
            if (mealId == m.id) {
                return m
            }
        }
        return null
    }

    @ToJson
    fun toJson(slot: TimeSlot): String = slot.webEncoded

    @FromJson
    fun fromJsonSlot(slot: String): TimeSlot {
        TODO("no need to implement this method")
    }

}
