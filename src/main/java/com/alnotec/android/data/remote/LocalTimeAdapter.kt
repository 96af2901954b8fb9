package com.alnotec.android.data.remote

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.alnotec.android.data.remote.model.localTime
import com.alnotec.android.data.remote.model.toLocalString
import org.joda.time.LocalTime

/**
 * Gson adapter for Joda LocalTime that writes the value through the toLocalString extension and
 * parses strings back with the localTime extension, so the text format is whatever those
 * extensions define; JSON null maps to null in both directions.
 */
class LocalTimeAdapter : TypeAdapter<LocalTime>() {

    override fun write(out: JsonWriter, value: LocalTime?) {
        if (value == null || out.value(value.toLocalString) == null) {
            out.nullValue()
        }
    }

    override fun read(input: JsonReader): LocalTime? {
        if (input.peek() == JsonToken.NULL) {
            return null
        }
        return input.nextString().localTime
    }
}
