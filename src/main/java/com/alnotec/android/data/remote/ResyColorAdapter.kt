/*
 * Converts a ResyColor to and from a hex string with no leading #. Writing formats the color as
 * eight uppercase hex digits, so 0xFF336699 becomes FF336699, and a JSON null reads back as null.
 */
package com.alnotec.android.data.remote

import android.graphics.Color
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.alnotec.android.announcements.ResyColor

class ResyColorAdapter : TypeAdapter<ResyColor>() {
    override fun write(out: JsonWriter, value: ResyColor?) {
        if (value == null || out.value("%08X".format(value.color)) == null) {
            out.nullValue()
        }
    }

    override fun read(`in`: JsonReader): ResyColor? {
        if (`in`.peek() == JsonToken.NULL) {
            return null
        }

        return ResyColor(Color.parseColor("#${`in`.nextString()}"))
    }
}
