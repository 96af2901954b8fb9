/*
 * Reads a price summary JSON object with Gson's streaming reader. It starts from an empty
 * PriceSummary and replaces one field per recognised key through copy, so keys may arrive in any
 * order and a missing key keeps its default.
 */
package com.alnotec.android.data.remote

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.alnotec.android.events.PriceSummary
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

class PriceSummaryAdapter : TypeAdapter<PriceSummary>() {
    override fun write(out: JsonWriter, value: PriceSummary?) {
        TODO("not implemented")
    }

    override fun read(`in`: JsonReader): PriceSummary? {
        // A JSON null in place of the whole object yields null and reads nothing further.
        if (`in`.peek() == JsonToken.NULL) {
            return null
        }

        `in`.beginObject()
        var result = PriceSummary()
        while (`in`.hasNext()) {
            val name = `in`.nextName()

            // A null member value is consumed and skipped, so that field keeps the value it
            // already held.
            if (`in`.peek() == JsonToken.NULL) {
                `in`.skipValue()
                continue
            }

            // Numbers pass through BigDecimal.valueOf on a double, so 12.5 stays 12.5 rather than
            // its binary expansion; unknown keys are skipped.
            when (name) {
                "max" -> result = result.copy(max = BigDecimal.valueOf(`in`.nextDouble()))
                "max_str" -> result = result.copy(maxStr = `in`.nextString())
                "min" -> result = result.copy(min = BigDecimal.valueOf(`in`.nextDouble()))
                "min_str" -> result = result.copy(minStr = `in`.nextString())
                "currency" -> {
                    val currency =
                        Currency.getInstance(`in`.nextString()) ?: Currency.getInstance(Locale.US)
                    result = result.copy(currency = currency)
                }
                "plus_gratuity" -> result = result.copy(gratuity = `in`.nextBoolean())
                else -> `in`.skipValue()
            }
        }

        `in`.endObject()
        return result
    }
}
