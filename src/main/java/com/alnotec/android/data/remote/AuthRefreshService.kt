/*
 * Retrofit call that posts a refresh token as a form field to the refresh endpoint and sends the
 * previous token in a header, returning a RefreshTokenResponse.
 */
package com.alnotec.android.data.remote

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthRefreshService {

    @FormUrlEncoded
    @POST("/2/auth/refresh")
    fun refreshToken(
        @Field("refresh_token") refreshToken: String,
        @Header("Authorization") auth: String = "X-Resy-Auth-Token",
        @Header("X-Resy-Universal-Auth") oldToken: String
    ): Call<RefreshTokenResponse>
}
