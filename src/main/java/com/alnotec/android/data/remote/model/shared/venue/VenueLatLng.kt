/*
 * Holds a latitude and longitude pair that travels in a Parcel as two doubles, written and read
 * back in the same order.
 */
package com.alnotec.android.data.remote.model.shared.venue

import android.os.Parcel
import android.os.Parcelable

data class VenueLatLng(
    val lat: Double,
    val lon: Double
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lon)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VenueLatLng> = Creator()
    }

    class Creator : Parcelable.Creator<VenueLatLng> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Arguments are evaluated left to right, so the first double read becomes lat,
            // matching the write order.
            VenueLatLng(readDouble(), readDouble())
        }

        override fun newArray(size: Int): Array<VenueLatLng?> {
            return arrayOfNulls(size)
        }
    }
}
