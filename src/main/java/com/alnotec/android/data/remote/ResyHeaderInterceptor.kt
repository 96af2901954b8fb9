/*
 * Adds the API key, language and, when present, session-token headers to each request, then
 * handles an unauthorized reply that has a refresh token by refreshing the session and replaying
 * the request. The refresh runs under a lock on this interceptor and blocks the calling thread. It
 * saves both new tokens through ResyStorageManager and closes the failed response before retrying
 * with the new token. If the refresh returns no body, the first response is kept.
 */
package com.alnotec.android.data.remote

import com.alnotec.android.ResyApplication
import com.alnotec.android.accountcreation.UserManager
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.net.ResyRequest
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import java.util.Locale

class ResyHeaderInterceptor(val app: ResyApplication,
        val userManager: UserManager,
        val auth: AuthRefreshService) : Interceptor {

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
        // A US English default locale gives "en-US".
        val language = "${Locale.getDefault().language}-${Locale.getDefault().country}"

        val originalRequest = chain.request()

        val builder = originalRequest.newBuilder()
            .addHeader(AUTHORIZATION_KEY, AUTHORIZATION_VALUE)
            .addHeader(LANGUAGE_KEY, language)

        // Anonymous calls go out without a session-token header.
        if (app.authToken != null) {
            builder.addHeader(RESY_AUTH_TOKEN, app.authToken)
        }

        var response = chain.proceed(builder.build())

        if (response.code == ResyRequest.RESY_UNAUTHORIZED && app.refreshToken != null) {
            // Concurrent unauthorized calls through this instance refresh one at a time, not in
            // parallel.
            synchronized(this) {
                runBlocking {
                    // runBlocking runs the refresh call to completion on this thread, since
                    // intercept must return a Response synchronously.
                    auth.refreshToken(app.refreshToken, AUTHORIZATION_VALUE, app.authToken).execute()
                }.body()?.let { refreshTokenResponse ->
                    // save the new tokens
                    ResyStorageManager.saveUserToken(
                        app,
                        refreshTokenResponse.token
                    )
                    ResyStorageManager.saveRefreshToken(
                        app,
                        refreshTokenResponse.refresh_token
                    )

                    // Releases the rejected response's body before the retry so its connection is
                    // not held open.
                    response.close()
                    // Built from originalRequest rather than builder, so the old token header is
                    // not sent alongside the new one.
                    response = chain.proceed(
                        originalRequest.newBuilder()
                            .addHeader(AUTHORIZATION_KEY, AUTHORIZATION_VALUE)
                            .addHeader(RESY_AUTH_TOKEN, refreshTokenResponse.token)
                            .addHeader(LANGUAGE_KEY, language)
                            .build()
                    )
                }
            }
        }

        // userManager sees the final response: a 419 here means the session could not be refreshed.
        userManager.onCode(response)
        return response
    }
}
