/*
 * Converts RefreshTokenResponse to and from JSON with Moshi, and both fields share one String
 * adapter taken from the Moshi instance. Reading gathers each known key into a nullable local and
 * builds the response only after the object closes, so key order does not matter. Writing emits
 * both keys in a fixed order.
 */
package com.alnotec.android.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshTokenResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RefreshTokenResponse>() {

    /**
     * selectName returns an index into this list: 0 for token, 1 for refresh_token and -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "refresh_token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        kotlin.collections.emptySet(), "token")

    override fun toString(): String {
        return "GeneratedJsonAdapter(RefreshTokenResponse)"
    }

    override fun fromJson(reader: JsonReader): RefreshTokenResponse {
        var token: String? = null
        var refresh_token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but null fails at once, and a key seen twice keeps its
                // last value.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                    "token", reader)
                1 -> refresh_token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "refresh_token", "refresh_token", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null, and that is reported as a missing property.
        return RefreshTokenResponse(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            refresh_token = refresh_token ?: throw Util.missingProperty("refresh_token",
                "refresh_token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RefreshTokenResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value.refresh_token)
        writer.endObject()
    }
}
