/*
 * Holds the email-verification fields Gson reads from a user response; three use snake_case keys,
 * while sent keeps its name.
 */
package com.alnotec.android.data.remote.model.user

import com.google.gson.annotations.SerializedName

data class UserVerifyEmailRaw(@SerializedName("user_id") val userId: String,
                              @SerializedName("em_address") val emailAddress: String,
                              @SerializedName("em_is_verified") val emailIsVerified: Int,
                              val sent: Int)
