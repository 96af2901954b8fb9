/*
 * Gson adapter that writes a Currency as its currency code string and reads a code back through
 * Currency.getInstance; JSON null maps to null both ways.
 */
package com.alnotec.android.data.remote

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Currency

class CurrencyAdapter : TypeAdapter<Currency>() {

    override fun write(out: JsonWriter, value: Currency?) {
        if (value == null || out.value(value.currencyCode) == null) {
            out.nullValue()
        }
    }

    override fun read(input: JsonReader): Currency? {
        if (input.peek() == JsonToken.NULL) {
            return null
        }
        // An unknown code makes Currency.getInstance throw IllegalArgumentException.
        return input.nextString()?.run(Currency::getInstance)
    }
}
