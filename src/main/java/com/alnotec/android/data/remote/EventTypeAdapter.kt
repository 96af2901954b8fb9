/*
 * Gson adapter that stores an EventType as its integer id and maps an id back with
 * EventType.fromId; JSON null reads as null and a null value writes null.
 */
package com.alnotec.android.data.remote

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.alnotec.android.events.EventType

class EventTypeAdapter : TypeAdapter<EventType>() {

    override fun write(out: JsonWriter, value: EventType?) {
        if (value == null || out.value(value.id) == null) {
            out.nullValue()
        }
    }

    override fun read(`in`: JsonReader): EventType? {
        if (`in`.peek() == JsonToken.NULL) {
            return null
        }
        return EventType.fromId(`in`.nextInt())
    }
}
