/*
 * Pairs of Room converters that turn model values into storable text or integers and back; Room
 * picks each converter by its parameter and return types, so every write converter has a read
 * partner with the mirrored signature. JSON goes through one Gson set up with the Joda adapters,
 * and the generic helpers toJson and fromJson are also called directly by DAO code, which passes
 * its own Type tokens.
 */
package com.alnotec.android.data.local

import androidx.room.TypeConverter
import com.alnotec.android.data.local.credit.VenueCredit
import com.alnotec.android.data.local.reservationslot.ReservationSlotAddOn
import com.alnotec.android.data.local.reservationslot.ReservationSlotGuest
import com.alnotec.android.data.remote.Location
import com.alnotec.android.data.remote.model.FULL_DATE_NO_T_NO_Z
import com.alnotec.android.data.remote.model.convertToString
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.localDateTime
import com.alnotec.android.data.remote.model.localTime
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.events.EventType
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.find.raw.IdRaw
import com.google.android.gms.maps.model.LatLng
import com.alnotec.android.data.remote.LocalDateAdapter
import com.alnotec.android.data.remote.LocalDateTimeAdapter
import com.alnotec.android.data.remote.LocalTimeAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import java.lang.reflect.Type

/**
 * Room type converters that the DAO classes call: lists and nested objects are stored as JSON
 * text, dates as ISO, "YYYY-MM-dd", "HH:mm:ss" or "YYYY-MM-dd HH:mm:ss" text, a LatLng as "lat,lng".
 */
class Converters {

    // Knows the Joda date and time types nested in stored objects.
    private val gson = GsonBuilder()
        .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
        .registerTypeAdapter(LocalTime::class.java, LocalTimeAdapter())
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter())
        .create()

    @TypeConverter
    fun dateTimeToString(value: DateTime?): String? = value?.toString()

    /**
     * DateTime.parse reads the ISO text that toString wrote, offset included, so a value comes
     * back with the same zone offset.
     */
    @TypeConverter
    fun stringToDateTime(value: String?): DateTime? = value?.let { DateTime.parse(it) }

    /**
     * Overloads that share a name are told apart by their parameter and return types.
     */
    @TypeConverter
    fun localDateTime(value: LocalDateTime?): String? = convertToString(value, FULL_DATE_NO_T_NO_Z)

    @TypeConverter
    fun localDateTime(value: String?): LocalDateTime? = value?.localDateTime

    @TypeConverter
    fun localDateToString(value: LocalDate?): String? = value?.toLocalString

    @TypeConverter
    fun stringToLocalDate(value: String?): LocalDate? = value?.localDate

    @TypeConverter
    fun localTimeToString(value: LocalTime?): String? = value?.toLocalString

    @TypeConverter
    fun stringToLocalTime(value: String?): LocalTime? = value?.localTime

    @TypeConverter
    fun listToString(value: List<String>?): String? = toJson(value)

    /**
     * The anonymous TypeToken subclass keeps the element type at run time, so Gson builds a List
     * of String rather than guessing the element types.
     */
    @TypeConverter
    fun stringToList(value: String?): List<String>? = fromJson(value, object : TypeToken<List<String>>() {}.type)

    @TypeConverter
    fun reservationSlotAddOnToString(value: List<ReservationSlotAddOn>?): String? = toJson(value)

    /**
     * A NULL column reads back as an empty list here, not null, so callers always get a list.
     */
    @TypeConverter
    fun stringToReservationSlotAddOn(value: String?): List<ReservationSlotAddOn> =
        fromJson(value, object : TypeToken<List<ReservationSlotAddOn>>() {}.type) ?: listOf()

    @TypeConverter
    fun reservationGuestListToString(value: List<ReservationSlotGuest>?): String? = toJson(value)

    @TypeConverter
    fun stringToReservationGuestList(value: String?): List<ReservationSlotGuest>? =
        fromJson(value, object : TypeToken<List<ReservationSlotGuest>>() {}.type)

    /**
     * Neither side takes null, so the event type is stored only as its integer id and rebuilt
     * through EventType.fromId.
     */
    @TypeConverter
    fun eventTypeToInt(value: EventType): Int = value.id

    @TypeConverter
    fun intToEventType(value: Int): EventType = EventType.fromId(value)

    @TypeConverter
    fun paymentMethodsToString(value: List<PaymentMethodModel>?): String? = toJson(value)

    /**
     * As with add-ons, a NULL column reads back as an empty list.
     */
    @TypeConverter
    fun stringToPaymentMethods(value: String?): List<PaymentMethodModel> =
        fromJson(value, object : TypeToken<List<PaymentMethodModel>>() {}.type) ?: listOf()

    @TypeConverter
    fun venueCreditsToString(value: List<VenueCredit>?): String? = toJson(value)

    @TypeConverter
    fun stringToVenueCredits(value: String?): List<VenueCredit>? =
        fromJson(value, object : TypeToken<List<VenueCredit>>() {}.type)

    /**
     * Example: LatLng(40.5, -73.25) is stored as "40.5,-73.25" and split on the comma back into
     * the same two doubles.
     */
    @TypeConverter
    fun latLngToString(value: LatLng?): String? = value?.let { "${it.latitude},${it.longitude}" }

    @TypeConverter
    fun strToLatLng(value: String?): LatLng? =
        value?.split(",")?.let { LatLng(it[0].toDouble(), it[1].toDouble()) }

    @TypeConverter
    fun loctionToStr(value: Location?): String? = toJson(value)

    @TypeConverter
    fun strToLocation(value: String?): Location? = fromJson(value, Location::class.java)

    /**
     * Only the resy value reaches the column; reading calls the one-argument IdRaw constructor
     * with it.
     */
    @TypeConverter
    fun idRaw(value: IdRaw): Int = value.resy

    @TypeConverter
    fun idRaw(value: Int): IdRaw = IdRaw(value)

    /** JSON text of any stored object, or null for null. */
    fun toJson(value: Any?): String? = value?.let { gson.toJson(it) }

    /** Reads JSON text back as the given type, or null for null. */
    fun <T> fromJson(value: String?, type: Type): T? = value?.let { gson.fromJson<T>(it, type) }
}
