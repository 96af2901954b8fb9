/*
 * Reads and writes a Notifies value as a JSON object with one "notifies" key holding a list of
 * NotifyData, using a list adapter obtained from Moshi. Reading skips unknown keys and fails on a
 * null or absent "notifies"; writing rejects a null value.
 */
package com.alnotec.android.notify

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NotifiesJsonAdapter(moshi: Moshi) : JsonAdapter<Notifies>() {
    private val options: JsonReader.Options = JsonReader.Options.of("notifies")

    /**
     * Delegate adapter built once from the Moshi instance for List<NotifyData>; both directions
     * route the list through it.
     */
    private val listOfNotifyDataAdapter: JsonAdapter<List<NotifyData>> = moshi.adapter<List<NotifyData>>(Types.newParameterizedType(List::class.java, NotifyData::class.java), emptySet(), "notifies")
    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("Notifies")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Notifies {
        var notifies: List<NotifyData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If "notifies" appears more than once, the last value read wins.
            when (reader.selectName(options)) {
                0 -> {
                    notifies = listOfNotifyDataAdapter.fromJson(reader)
                    if (notifies == null) {
                        throw Util.unexpectedNull("notifies", "notifies", reader)
                    }
                }
                -1 -> {
                    // Any other key is skipped together with its value, so extra fields in the
                    // input are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A JSON object without a "notifies" key ends here with a missing-property error rather
        // than an empty list.
        return Notifies(
            notifies = notifies
                ?: throw Util.missingProperty("notifies", "notifies", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Notifies?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notifies")
        listOfNotifyDataAdapter.toJson(writer, value.notifies)
        writer.endObject()
    }
}
