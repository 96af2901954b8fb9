/*
 * Gson adapter for DisplayConfig that keeps font and background colors as hex strings inside a
 * nested color object. write emits the two Int colors, and read rebuilds a config by copying in
 * each color it finds, parsing with Color.parseColor. Unknown keys at either level are skipped, so
 * a missing color keeps DisplayConfig's default.
 */
package com.alnotec.android.data.remote

import android.graphics.Color
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.alnotec.android.events.DisplayConfig
import okhttp3.internal.toHexString

class DisplayConfigAdapter : TypeAdapter<DisplayConfig>() {

    override fun write(out: JsonWriter, value: DisplayConfig?) {
        value?.apply {
            out.beginObject()
            // Nested under color, where read looks for them. toHexString gives ARGB hex without
            // "#", e.g. opaque white writes "ffffffff"; read prepends "#" again.
            out.name("color").beginObject()
            out.name("font").value(fontColor.toHexString())
            out.name("background").value(backgroundColor.toHexString())
            out.endObject()
            out.endObject()
        } ?: out.nullValue()
    }

    override fun read(`in`: JsonReader): DisplayConfig? {
        if (`in`.peek() == JsonToken.NULL) {
            return null
        }
        `in`.beginObject()
        // Starts from the default-constructed config, and each recognized key replaces one field
        // through copy, so the order of font and background does not matter and a repeated key
        // keeps its last value.
        var displayConfig = DisplayConfig()
        while (`in`.hasNext()) {
            when (`in`.nextName()) {
                "color" -> {
                    `in`.beginObject()
                    while (`in`.hasNext()) {
                        when (`in`.nextName()) {
                            "font" -> {
                                // Color.parseColor reads six hex digits as opaque RGB and eight as
                                // ARGB, and throws IllegalArgumentException on anything else, such
                                // as "zz" becoming "#zz".
                                displayConfig = displayConfig.copy(fontColor = Color.parseColor("#${`in`.nextString()}"))
                            }
                            "background" -> {
                                displayConfig = displayConfig.copy(backgroundColor = Color.parseColor("#${`in`.nextString()}"))
                            }
                            else -> `in`.skipValue()
                        }
                    }
                    `in`.endObject()
                }
                else -> `in`.skipValue()
            }
        }
        `in`.endObject()
        return displayConfig
    }
}
