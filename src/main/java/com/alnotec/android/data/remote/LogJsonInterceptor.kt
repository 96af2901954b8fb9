/*
 * OkHttp interceptor that logs each response body under the ResyJson tag, first raw and then with
 * four-space indentation when it parses as a JSON object or array. Reading the body consumes it,
 * so the interceptor returns a copy of the response with a new body built from the same text and
 * content type.
 */
package com.alnotec.android.data.remote

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class LogJsonInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // A missing body is logged and passed on as an empty string.
        val responseText = response.body?.string() ?: ""

        Log.d("ResyJson", responseText)
        try {
            when (val json = JSONTokener(responseText).nextValue()) {
                is JSONObject -> Log.d("ResyJson", json.toString(4))
                else -> Log.d("ResyJson", (json as JSONArray).toString(4))
            }
        } catch (e: ClassCastException) {
            // Reached when the top-level value is a string, number or boolean rather than an
            // object or array.
            Log.d("ResyJson", e.toString())
        } catch (e: JSONException) {
            Log.d("ResyJson", e.toString())
        }

        return response.newBuilder()
            .body(ResponseBody.create(response.body?.contentType(), responseText))
            .build()
    }
}
