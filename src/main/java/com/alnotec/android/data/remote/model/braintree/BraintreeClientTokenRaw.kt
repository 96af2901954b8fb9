/*
 * Gson model for a response that carries a client_token JSON field.
 */
package com.alnotec.android.data.remote.model.braintree

import com.google.gson.annotations.SerializedName

data class BraintreeClientTokenRaw(@SerializedName("client_token") var clientToken: String? = null)
