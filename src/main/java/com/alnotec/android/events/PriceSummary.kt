/*
 * Holds a price range in one currency, with preformatted min and max strings and a gratuity flag,
 * and passes it between Android components as a Parcelable. writeToParcel and CREATOR write and
 * read the fields in one fixed order. The formated property builds a display string from both
 * bounds.
 */
package com.alnotec.android.events

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

data class PriceSummary(
        val currency: Currency = Currency.getInstance(Locale.US),
        val min: BigDecimal = BigDecimal(0),
        @Json(name = "min_str") val minStr: String = "",
        val max: BigDecimal = BigDecimal(0),
        @Json(name = "max_str") val maxStr: String = "",
        val gratuity: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcels are read by position, so this order must match createFromParcel exactly. The Boolean
     * is written as an Int: 1 for true, 0 for false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeSerializable(currency)
        writeSerializable(min)
        writeString(minStr)
        writeSerializable(max)
        writeString(maxStr)
        writeInt(if (gratuity) 1 else 0)
    }

    /**
     * Builds both strings with smartMoney. distinct drops the second one when the two match, so
     * equal bounds show a single amount. Different bounds are joined as "A - B".
     */
    val formated get() = arrayOf(smartMoney(min, currency), smartMoney(max, currency))
            .distinct()
            .joinToString(separator = " - ")

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PriceSummary> {
            // Reads the fields in writeToParcel's order. The !! on each string assumes minStr and
            // maxStr were written as non-null values.
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                PriceSummary(
                        currency = readSerializable() as Currency,
                        min = readSerializable() as BigDecimal,
                        minStr = readString()!!,
                        max = readSerializable() as BigDecimal,
                        maxStr = readString()!!,
                        gratuity = readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<PriceSummary?>(size)
        }

    }

}
