/*
 * Adds the same API-key, language and optional session-token headers as ResyHeaderInterceptor, but
 * returns the chain's response as is, with no refresh, retry or response callback.
 */
package com.alnotec.android.data.remote

import com.alnotec.android.ResyApplication
import okhttp3.Interceptor
import java.util.Locale

class ResyHeaderInterceptor2(
    val app: ResyApplication
): Interceptor {

    companion object {
        private const val AUTHORIZATION_KEY = "Authorization"
        // TODO put this somewhere else/make it more secure
        @JvmField
        val AUTHORIZATION_VALUE = "ResyAPI api_key=\"YOUR_API_KEY\""
        @JvmField
        val RESY_AUTH_TOKEN = "X-Resy-Auth-Token"
        @JvmField
        val RESY_REFRESH_TOKEN = "X-Resy-Universal-Auth"
        private const val LANGUAGE_KEY = "Accept-Language"
    }

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val language = "${Locale.getDefault().language}-${Locale.getDefault().country}"

        val originalRequest = chain.request()

        val builder = originalRequest.newBuilder()
            .addHeader(AUTHORIZATION_KEY, AUTHORIZATION_VALUE)
            .addHeader(LANGUAGE_KEY, language)

        // Only requests made while the app holds a token carry the session header.
        if (app.authToken != null) {
            builder.addHeader(RESY_AUTH_TOKEN, app.authToken)
        }

        // An unauthorized reply passes straight back to the caller.
        return chain.proceed(builder.build())
    }
}
