/*
 * A bookable event package parsed from JSON by either Moshi or Gson, with defaults for missing
 * fields.
 */
package com.alnotec.android.events

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.math.BigDecimal

data class EventPackage(
    val name: String = "",
    @Json(name = "sold_out") @SerializedName("sold_out") val soldOut: Boolean = false,
    @Json(name = "whats_included") @SerializedName("whats_included") val whatsIncluded: List<String> = listOf(),
    val payment: EventPayment? = EventPayment(),
    val slots: List<EventSlot> = listOf(),
    val template: EventPackageTemplate = EventPackageTemplate(0, emptyList())
) {
    val generalAdmission: EventSlot get() {
        // Throws NoSuchElementException when slots is empty.
        return slots.first()
    }

    val price: BigDecimal get() {
        // Returns zero when either payment or its base is null.
        payment?.base?.let { return it } ?: return BigDecimal(0)
    }

    // Notify is offered when sold out or when no slot has enough seats left
    fun showNotify(seats: Int): Boolean {
        // When sold out, the loop is skipped and the result is true. For example, with seats 2 and
        // slots remaining 1 and 3, the second slot returns false. No slots gives true.
        if (!soldOut) {
            slots.forEach {
                if (it.quantity.remaining >= seats) {
                    return false
                }
            }
        }
        return true
    }
}
