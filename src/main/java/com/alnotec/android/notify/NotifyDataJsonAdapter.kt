/*
 * Converts NotifyData to and from a JSON object with six fixed keys, using Moshi's JsonReader and
 * JsonWriter. Each value goes through a per-type adapter taken from the Moshi instance at
 * construction; the two Int fields share one adapter and the two TimeSlot fields share another.
 * fromJson collects values into locals and then builds the object through a reflected constructor
 * that is looked up once and cached. toJson writes the keys in the same order as the options
 * table.
 */
package com.alnotec.android.notify

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.LocalDate

class NotifyDataJsonAdapter(moshi: Moshi) : JsonAdapter<NotifyData>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order; the JSON keys day and service_type_id feed the properties
     * date and mealType.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("num_seats", "day", "venue_id",
            "service_type_id", "time_preferred_start", "time_preferred_end")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(),
            "num_seats")

    private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter<LocalDate>(LocalDate::class.java,
            emptySet(), "date")

    private val mealTypeAdapter: JsonAdapter<MealType> = moshi.adapter<MealType>(MealType::class.java,
            emptySet(), "mealType")

    private val timeSlotAdapter: JsonAdapter<TimeSlot> = moshi.adapter<TimeSlot>(TimeSlot::class.java,
            emptySet(), "startTime")

    @Volatile
    private var constructorRef: Constructor<NotifyData>? = null

    override fun toString(): String {
        return StringBuilder(32)
                .append("GeneratedJsonAdapter(").append("NotifyData")
                .append(')')
                .toString()
    }

    override fun fromJson(reader: JsonReader): NotifyData {
        var num_seats: Int? = null
        var date: LocalDate? = null
        var venue_id: Int? = null
        var mealType: MealType? = null
        var startTime: TimeSlot? = null
        var endTime: TimeSlot? = null

        // No defaulted parameters are ever set, so every bit of the mask stays on
        val mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options yields -1, so for {"num_seats":2,"extra":true} the extra pair
            // is skipped along with its value instead of failing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any known key throws at once, while an absent key is caught
                    // only after the whole object is read.
                    num_seats = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("num_seats",
                            "num_seats", reader)
                }
                1 -> {
                    date = localDateAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("date", "day", reader)
                }
                2 -> {
                    venue_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("venue_id",
                            "venue_id", reader)
                }
                3 -> {
                    mealType = mealTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mealType",
                            "service_type_id", reader)
                }
                4 -> {
                    startTime = timeSlotAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
                            "time_preferred_start", reader)
                }
                5 -> {
                    endTime = timeSlotAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
                            "time_preferred_end", reader)
                }
            }
        }
        reader.endObject()
        // The lookup runs only while constructorRef is null; of the nine parameters, the DayOfWeek
        // slot is passed null and the last two receive mask0 and the marker.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<NotifyData>? = constructorRef ?:
        NotifyData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                LocalDate::class.java, Int::class.javaPrimitiveType, DayOfWeek::class.java,
                MealType::class.java, TimeSlot::class.java, TimeSlot::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor

        // num_seats is tested first, so its absence is reported before any other missing key; the
        // remaining arguments are checked as they are evaluated, date before venue_id and so on.
        val result = if (num_seats != null) {
            localConstructor!!.newInstance( num_seats,
                    date ?: throw Util.missingProperty("date", "day", reader),
                    venue_id ?: throw Util.missingProperty("venue_id", "venue_id",
                            reader),
                    null,
                    mealType ?: throw Util.missingProperty("mealType", "service_type_id",
                            reader),
                    startTime ?: throw Util.missingProperty("startTime",
                            "time_preferred_start", reader),
                    endTime ?: throw Util.missingProperty("endTime", "time_preferred_end",
                            reader),
                    mask0,
                    null
            ) }
        else {
            throw Util.missingProperty("num_seats", "num_seats", reader)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: NotifyData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written and none is skipped, in the same key order that fromJson's
        // options use.
        writer.beginObject()
        writer.name("num_seats")
        intAdapter.toJson(writer, value.num_seats)

        writer.name("day")
        localDateAdapter.toJson(writer, value.date)

        writer.name("venue_id")
        intAdapter.toJson(writer, value.venue_id)

        writer.name("service_type_id")
        mealTypeAdapter.toJson(writer, value.mealType)

        writer.name("time_preferred_start")
        timeSlotAdapter.toJson(writer, value.startTime)

        writer.name("time_preferred_end")
        timeSlotAdapter.toJson(writer, value.endTime)

        writer.endObject()
    }
}
