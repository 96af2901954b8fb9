/*
 * Holds a base amount as a BigDecimal, zero unless given.
 */
package com.alnotec.android.events

import java.math.BigDecimal

data class EventPayment (
    val base: BigDecimal = BigDecimal(0)
)
