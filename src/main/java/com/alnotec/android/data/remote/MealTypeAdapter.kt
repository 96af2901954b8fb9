/*
 * Gson adapter that writes a MealType as its integer id and reads an int back through
 * MealType.from; a null value or a JSON null token maps to null.
 */
package com.alnotec.android.data.remote

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.alnotec.android.notify.MealType

class MealTypeAdapter : TypeAdapter<MealType>() {

    override fun write(out: JsonWriter, value: MealType?) {
        value?.let { out.value(it.id) } ?: out.nullValue()
    }

    override fun read(reader: JsonReader): MealType? {
        if (reader.peek() == JsonToken.NULL) return null
        return MealType.from(reader.nextInt())
    }
}
