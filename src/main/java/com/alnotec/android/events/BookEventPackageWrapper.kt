/*
 * Immutable bundle of what one event booking needs: venue, event, package, slot, detail result,
 * seat count, and an optional payment method and token.
 */
package com.alnotec.android.events

import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.ResultDetailModel
import com.alnotec.android.models.find.Venue

data class BookEventPackageWrapper(
    val venue: Venue,
    val event: Event,
    val eventPackage: EventPackage,
    val eventSlot: EventSlot,
    val resultDetailModel: ResultDetailModel,
    val paymentMethod: PaymentMethodModel?,
    val numSeats: Int,
    val bookToken: String?
)
