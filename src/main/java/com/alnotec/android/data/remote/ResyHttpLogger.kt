/*
 * Masks credential header values in each HTTP log line, then writes the line to the platform log
 * and appends it to the app-private file log.log.
 */
package com.alnotec.android.data.remote

import android.content.Context
import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor

class ResyHttpLogger(val context: Context) : HttpLoggingInterceptor.Logger {

    companion object {
        /**
         * Shared by every logger instance, so appends from different instances do not interleave
         * in the file.
         */
        var lock: Any = Object()

        private val REDACTED_HEADERS = listOf(
            "Authorization",
            ResyHeaderInterceptor.RESY_AUTH_TOKEN,
            ResyHeaderInterceptor.RESY_REFRESH_TOKEN
        )
    }

    private fun redactHeader(message: String): String {
        val separator = message.indexOf(':')
        // Lines with no colon, or starting with one, pass through unchanged.
        if (separator <= 0) return message
        val name = message.substring(0, separator).trim()
        // Matches case-insensitively: "authorization: x" becomes "authorization: ██".
        return if (REDACTED_HEADERS.any { it.equals(name, ignoreCase = true) }) {
            "$name: ██"
        } else {
            message
        }
    }

    override fun log(message: String) {
        val line = redactHeader(message)

        Platform.get().log(line, Platform.INFO, null)

        synchronized(lock) {
            // Reopened in append mode for each line and closed right after.
            val outputStream = context.openFileOutput("log.log", Context.MODE_APPEND)
            outputStream.write((line + "\n").toByteArray())
            outputStream.close()
        }
    }

}
