/*
 * Defines an event summary that maps JSON fields and can travel in a Parcel, plus display helpers
 * for an event's date and time, a venue's address and a package's price. EventSummary writes its
 * fields in one fixed order, and its CREATOR reads them back in that same order. The nested price
 * summary is handed to PriceSummary's own parcel methods. The price helper goes through
 * smartMoney, which asks isIntVal whether to print decimals.
 */
package com.alnotec.android.events

import android.os.Parcel
import android.os.Parcelable
import com.alnotec.android.notify.MealType
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat

data class EventSummary(
    val name: String = "",
    @SerializedName("service_type_id") @Json(name = "service_type_id") val serviceType: MealType = MealType.DINNER,
    @SerializedName("price_summary") @Json(name = "price_summary") val priceSummary: PriceSummary = PriceSummary(),
    val preview: String = "",
    @SerializedName("event_type") @Json(name = "event_type") val eventType: Int = -1,
    val date: LocalDate = LocalDate.now(),
    val time: LocalTime? = null,
    @SerializedName("shift_id") @Json(name = "shift_id") val shiftId: Int = -1,
    @SerializedName("image_preview") @Json(name = "image_preview") val imagePreview: String = "",
    @SerializedName("url_slug") @Json(name = "url_slug") val urlSlug: String = ""
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order is a contract with createFromParcel, so any change here must be mirrored
     * there or every later field is read wrongly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(name)
            // The meal type travels as its enum name and comes back through valueOf, which throws
            // if no constant has that name.
            writeString(serviceType.name)
            priceSummary.writeToParcel(this, 0)
            writeString(preview)
            writeInt(eventType)
            writeSerializable(date)
            writeSerializable(time)
            writeInt(shiftId)
            writeString(imagePreview)
            writeString(urlSlug)
        }
    }

    companion object {
        /**
         * Android looks for a static CREATOR field, and JvmField exposes this one as a field
         * rather than a companion getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EventSummary> = object : Parcelable.Creator<EventSummary> {
            override fun createFromParcel(parcel: Parcel): EventSummary {
                return parcel.run {
                    EventSummary(
                        readString(),
                        MealType.valueOf(readString()),
                        PriceSummary.CREATOR.createFromParcel(this),
                        readString(),
                        readInt(),
                        readSerializable() as LocalDate,
                        readSerializable() as LocalTime?,
                        readInt(),
                        readString(),
                        readString()
                    )
                }
            }

            override fun newArray(size: Int): Array<EventSummary?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * Without a time only the formatted date is returned; with one, the date and the hour with AM/PM
 * are joined by " at ".
 */
val Event.formattedDateTime: String
    get() = arrayOf(
            date.toString(DateTimeFormat.forPattern("EEE. MMM, d, yyyy")),
            time?.toString(DateTimeFormat.forPattern("h:mma"))
    ).filterNotNull().joinToString(" at ")

/**
 * Region and postal code are first joined by a space, then blank parts are dropped at both levels.
 * Locality "X", region "Y" and an empty address and postal code give "X, Y", and all-empty input
 * gives an empty string.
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
    // A package with no payment or no base amount shows as zero in the event's currency.
    return smartMoney(payment?.base ?: BigDecimal(0), eventSummary.priceSummary.currency)
}

// Whole amounts are shown without fraction digits, others with exactly two.
fun smartMoney(number: BigDecimal, currency: Currency): String {
    // A fresh format on each call takes the default locale's layout, with only the currency
    // swapped, so the digit settings below never carry over between calls.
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

fun BigDecimal.isIntVal(): Boolean {
    // Zero counts as whole at any scale. A non-positive scale covers 5 directly. Stripping turns
    // 5.00 (scale 2) into 5 (scale 0), while 5.50 keeps scale 1 and prints with two decimals.
    return signum() == 0 || scale() <= 0 || stripTrailingZeros().scale() <= 0
}
