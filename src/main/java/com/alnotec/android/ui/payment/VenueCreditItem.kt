/*
 * Payment list row of type VENUE_CREDIT, wrapping one VenueCredit.
 */
package com.alnotec.android.ui.payment

import com.alnotec.android.data.local.credit.VenueCredit

data class VenueCreditItem(val venueCredit: VenueCredit): PaymentListItem(TYPE.VENUE_CREDIT)
