/*
 * Two non-null token strings, with a Moshi adapter generated from the annotation.
 */
package com.alnotec.android.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshTokenResponse(
    val token: String,
    val refresh_token: String
)
