/*
 * Carries one payment method as received, with snake_case field names.
 */
package com.alnotec.android.data.remote.model.user

data class PaymentMethodRaw(
    val id: Int,
    val display: String,
    val is_default: Boolean,
    val provider_id: Int,
    val provider_name: String
)
