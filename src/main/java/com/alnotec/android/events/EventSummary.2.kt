package com.alnotec.android.events

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import org.joda.time.format.DateTimeFormat

/**
 * Time is optional; with no time the date stands alone, with no trailing " at ".
 */
val Event.formattedDateTime: String
    get() = arrayOf(
            date.toString(DateTimeFormat.forPattern("EEE. MMM, d, yyyy")),
            time?.toString(DateTimeFormat.forPattern("h:mma"))
    ).filterNotNull().joinToString(" at ")

/**
 * Region and postal code share one part, joined by a space; empty parts are dropped so missing
 * fields leave no stray commas.
 */
val EventVenue.formattedAddress: String
    get() = arrayOf(
            address1,
            locality,
            arrayOf(region, postalCode)
                    .filter { it.isNotEmpty() }
                    .joinToString(" ")
    ).filter { it.isNotEmpty() }
            .joinToString(", ")

fun EventPackage.format(eventSummary: Event): String {
    // A missing payment or base price is shown as zero.
    return smartMoney(payment?.base ?: BigDecimal(0), eventSummary.priceSummary.currency)
}

// Whole amounts are shown without fraction digits, others with exactly two.
fun smartMoney(number: BigDecimal, currency: Currency): String {
    val format = (NumberFormat.getCurrencyInstance() as DecimalFormat)
    format.currency = currency
    if (number.isIntVal()) {
        format.minimumFractionDigits = 0
        format.maximumFractionDigits = 0
    } else {
        format.minimumFractionDigits = 2
        format.maximumFractionDigits = 2
    }
    return format.format(number)
}

/**
 * True for 5, 5.00 or 0.000; false for 5.10, since stripping zeros still leaves scale 1.
 */
fun BigDecimal.isIntVal(): Boolean {
    return signum() == 0 || scale() <= 0 || stripTrailingZeros().scale() <= 0
}
