/*
 * Turns JSON for Gson into SlotQuantity values, accepting null, a bare number, or an object whose
 * known keys fill the fields one at a time.
 */
package com.alnotec.android.data.remote

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.alnotec.android.events.SlotQuantity

class SlotQuantityAdapter : TypeAdapter<SlotQuantity>() {
        override fun write(out: JsonWriter, value: SlotQuantity?) {
                TODO("not implemented")
        }

        // Accepts either a plain number (used for both fields) or an object with "total"/"remaining"
        override fun read(r: JsonReader): SlotQuantity? {
                return when {
                        // Null input gives a null quantity, not a default SlotQuantity.
                        r.peek() == JsonToken.NULL -> null
                        r.peek() == JsonToken.NUMBER -> r.nextInt().let { SlotQuantity(it, it) }
                        else -> {
                                // Starting from the default lets any key that is missing or null
                                // keep its default, while each recognised key replaces one field
                                // via copy.
                                var slotQuantity = SlotQuantity()
                                r.beginObject()
                                while (r.hasNext()) {
                                        val name = r.nextName()
                                        // A null value is consumed so the reader moves on to the
                                        // next name, e.g. {"total": 10, "remaining": null} yields
                                        // total 10 with remaining left at its default.
                                        if(r.peek() == JsonToken.NULL) {
                                                r.skipValue()
                                                continue
                                        }
                                        // Values under unknown keys are skipped so the reader
                                        // stays in step with the object.
                                        when (name ?: continue) {
                                                "total" -> slotQuantity = slotQuantity.copy(total = r.nextInt())
                                                "remaining" -> slotQuantity = slotQuantity.copy(remaining = r.nextInt())
                                                else -> r.skipValue()
                                        }
                                }
                                // The object must be closed here so the enclosing parse continues
                                // after it.
                                r.endObject()
                                slotQuantity
                        }
                }
        }

}
