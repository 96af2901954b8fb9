/*
 * Makes five nullable integer venue settings Parcelable so they can be carried in Android Parcels.
 * writeToParcel and createFromParcel must agree on one field order: allow_bypass_payment_method,
 * allow_multiple_resys, enable_invite, enable_resypay, hospitality_included. Reading takes one
 * flag int per field and a second int only when that flag is nonzero.
 */
package com.alnotec.android.data.remote.model.shared.venue

import android.os.Parcel
import android.os.Parcelable

data class VenueConfigV4(
    val allow_bypass_payment_method: Int?,
    val allow_multiple_resys: Int?,
    val enable_invite: Int?,
    val enable_resypay: Int?,
    val hospitality_included: Int?
) : Parcelable {

    // Each nullable field is written as a presence flag (1/0) followed by its value when present
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, a null field writes just 0, while a value of 3 writes 1 then 3, so the
        // record length varies with how many fields are present.
        allow_bypass_payment_method.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        allow_multiple_resys.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        enable_invite.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        enable_resypay.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        hospitality_included.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VenueConfigV4> {
        override fun createFromParcel(parcel: Parcel): VenueConfigV4 {
            // Arguments are positional, so each flag-and-value read must follow the constructor
            // order; reordering one field would shift every later value.
            return VenueConfigV4(
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * Android calls this to allocate typed arrays, and every slot starts null.
         */
        override fun newArray(size: Int): Array<VenueConfigV4?> {
            return arrayOfNulls(size)
        }
    }
}
