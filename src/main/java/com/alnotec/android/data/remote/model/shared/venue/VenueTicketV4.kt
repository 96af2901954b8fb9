/*
 * Pairs an average held as BigDecimal, which avoids binary rounding, with a separate string form.
 */
package com.alnotec.android.data.remote.model.shared.venue

import java.math.BigDecimal

data class VenueTicketV4(
    val average: BigDecimal,
    val average_str: String,
)
