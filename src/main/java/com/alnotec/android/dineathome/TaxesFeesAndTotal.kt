/*
 * Holds the amounts and booking details for a checkout. Its price fields share names with those
 * the price-line view reads from its config. The defaults form a consistent example: a subtotal of
 * 40 plus a gratuity of 10 gives a total of 50, with fees, service fees and taxes at zero. The
 * remaining fields are nullable cancellation, change, gratuity-option, payment, venue and detail
 * records, all null by default.
 */
package com.alnotec.android.dineathome

import com.alnotec.android.data.remote.model.reservations.ReservationsCancellationRaw
import com.alnotec.android.data.remote.model.reservations.ReservationsChangeRaw
import com.alnotec.android.models.DetailCancellation
import com.alnotec.android.models.DetailChange
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.DetailVenueContent
import com.alnotec.android.models.GratuityOption
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.ResultDetailModel

/**
 * total is stored rather than computed from the other amounts. Any code that changes a part
 * through copy must also set a matching total.
 */
data class TaxesFeesAndTotal(
        val total: Float = 50f,
        val fees: Float = 0f,
        val service_fees: Float = 0f,
        val taxes: Float = 0f,
        val subtotal: Float = 40f,
        val gratuity: Float = 10f,
        val allowByPassMethod: Boolean = true,
        val doubleConfirmation: Boolean = false,
        val cancellation: DetailCancellation? = null,
        val raw_cancellation: ReservationsCancellationRaw? = null,
        val change: DetailChange? = null,
        val raw_change: ReservationsChangeRaw? = null,
        val cancellationPolicy: String? = null,
        val options: List<GratuityOption>? = null,
        val pickupNeedToKnow: DetailVenueContent? = null,
        val needToKnow: DetailVenueContent? = null,
        val paymentMethodModel: PaymentMethodModel? = null,
        val venue: DetailVenue? = null,
        val detail: ResultDetailModel? = null
)
