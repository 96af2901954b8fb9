/*
 * Holds one payment method; Gson maps the snake_case JSON keys onto the camelCase fields through
 * SerializedName, and every field has a default.
 */
package com.alnotec.android.models

import com.google.gson.annotations.SerializedName

data class PaymentMethodModel(
        var display: String? = null,
        var id: Int = 0,
        @SerializedName("is_default") var isDefault: Boolean = false,
        @SerializedName("provider_id") var providerID: Int = 0,
        @SerializedName("provider_name") var providerName: String? = null
) {
    companion object {
        val TAG: String = PaymentMethodModel::class.java.simpleName
    }
}
