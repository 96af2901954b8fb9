/*
 * Carries a booking, its optional payment method and detail model into
 * BookVenueReservationViewModel.init.
 */
package com.alnotec.android.venue

import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.ResultDetailModel

data class BookVenueWrapper(
    val bookVenue: BookVenue,
    val paymentMethod: PaymentMethodModel?,
    val resultDetailModel: ResultDetailModel
)
