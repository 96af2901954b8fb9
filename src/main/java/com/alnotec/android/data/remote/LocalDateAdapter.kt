package com.alnotec.android.data.remote

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.toLocalString
import org.joda.time.LocalDate

/**
 * Gson adapter for Joda LocalDate that writes the value through the toLocalString extension and
 * parses strings back with the localDate extension, so the text format is whatever those
 * extensions define; JSON null maps to null in both directions.
 */
class LocalDateAdapter : TypeAdapter<LocalDate>() {

    override fun write(out: JsonWriter, value: LocalDate?) {
        if (value == null || out.value(value.toLocalString) == null) {
            out.nullValue()
        }
    }

    override fun read(input: JsonReader): LocalDate? {
        if (input.peek() == JsonToken.NULL) {
            return null
        }
        return input.nextString().localDate
    }
}
