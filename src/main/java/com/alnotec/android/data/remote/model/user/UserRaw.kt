/*
 * Mirrors the user record as received, keeping yes/no flags as integers that convertUser treats as
 * true only when equal to 1.
 */
package com.alnotec.android.data.remote.model.user

import com.alnotec.android.models.PaymentMethodModel

/**
 * Of the two lists, only venue_credits is non-nullable; payment_methods may be null and already
 * holds PaymentMethodModel items.
 */
data class UserRaw(
    val allergies: String?,
    val bio: String?,
    val date_of_birth: String?,
    val em_address: String?,
    val em_is_verified: Int,
    val first_name: String?,
    val has_set_password: Int,
    val id: Int,
    val is_active: Int,
    val is_concierge: Int,
    val is_marketable: Int,
    val last_name: String?,
    val mobile_number: String?,
    val mobile_number_is_verified: Int,
    val num_bookings: Int,
    val payment_methods: List<PaymentMethodModel>?,
    val profile_image_url: String?,
    val resy_select: Int,
    val venue_credits: List<VenueCreditRaw>
)
