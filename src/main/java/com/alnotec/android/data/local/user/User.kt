/*
 * Holds one user's profile fields, flags, payment methods and venue credits as an immutable data
 * class.
 */
package com.alnotec.android.data.local.user

import com.alnotec.android.data.local.credit.VenueCredit
import com.alnotec.android.models.PaymentMethodModel

data class User(
    val id: Int,
    val allergies: String?,
    val bio: String?,
    val dateOfBirth: String?,
    val emailAddress: String?,
    val emailIsVerified: Boolean,
    val firstName: String?,
    val isActive: Boolean,
    val isConcierge: Boolean,
    val isMarketable: Boolean,
    val lastName: String?,
    val mobileNumber: String?,
    val mobileIsVerified: Boolean,
    val numBookings: Int,
    val profileImageUrl: String?,
    val paymentMethods: List<PaymentMethodModel> = listOf(),
    val resySelect: Boolean,
    val credits: List<VenueCredit>?
) {
    /**
     * True only when at least one payment method is present. Since paymentMethods defaults to an
     * empty list, omitting it gives false.
     */
    fun hasPaymentMethod(): Boolean {
        return !paymentMethods.isNullOrEmpty()
    }
}
