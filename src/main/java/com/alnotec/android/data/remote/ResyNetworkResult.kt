/*
 * Mutable result of a network call: code, message and success flag.
 */
package com.alnotec.android.data.remote

data class ResyNetworkResult(var code: Int? = null, var message: String? = null, var isSuccessful: Boolean = false)
