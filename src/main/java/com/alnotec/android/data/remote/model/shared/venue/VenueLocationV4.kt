/*
 * Carries a venue's address fields plus a required VenueLatLng, and converts it to and from an
 * Android Parcel. writeToParcel and Creator.createFromParcel must keep the same field order.
 */
package com.alnotec.android.data.remote.model.shared.venue

import android.os.Parcel
import android.os.Parcelable

data class VenueLocationV4(
    val address_1: String?,
    val address_2: String?,
    val country: String?,
    val country_iso3166: String?,
    val cross_street_1: String?,
    val cross_street_2: String?,
    val id: Int?,
    val geo: VenueLatLng,
    val locality: String?,
    val neighborhood: String?,
    val postal_code: String?,
    val region: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.let {
            it.writeString(address_1)
            it.writeString(address_2)
            it.writeString(country)
            it.writeString(country_iso3166)
            it.writeString(cross_street_1)
            it.writeString(cross_street_2)
            // The nullable id gets a marker first: id 7 writes 1 then 7, and null writes only 0.
            if (id != null) {
                it.writeInt(1)
                it.writeInt(id)
            } else {
                it.writeInt(0)
            }
            // geo's fields sit inline between id and locality, where createFromParcel calls
            // VenueLatLng.CREATOR.
            geo.writeToParcel(it, 0)
            it.writeString(locality)
            it.writeString(neighborhood)
            it.writeString(postal_code)
            it.writeString(region)
        }
    }

    class Creator : Parcelable.Creator<VenueLocationV4> {
        override fun createFromParcel(parcel: Parcel): VenueLocationV4 {
            parcel.apply {
                // Arguments are read in writeToParcel's order; the id reads its marker, then reads
                // a value only if the marker is non-zero.
                return VenueLocationV4(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    if (readInt() != 0) { readInt() } else { null },
                    VenueLatLng.CREATOR.createFromParcel(this),
                    readString(),
                    readString(),
                    readString(),
                    readString())
            }
        }

        /**
         * Returns empty slots for the framework to fill.
         */
        override fun newArray(size: Int): Array<VenueLocationV4?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VenueLocationV4> = Creator()
    }
}
