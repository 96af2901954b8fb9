/*
 * Makes a seat count, a day, a full slot list and a subset of available slots Parcelable.
 * writeToParcel writes the fields in order, each list as its size followed by its slots. The
 * parcel constructor reads everything back in exactly that order, so the two must change together.
 */
package com.alnotec.android.notify

import android.os.Parcel
import android.os.Parcelable
import com.alnotec.android.models.find.Slot
import org.joda.time.LocalDate

data class SlotsToAvailableSlots(val seats: Int, val day: LocalDate, val allSlots: MutableList<Slot>, val availableSlots: MutableList<Slot>) : Parcelable {
    /**
     * Both lists are read back as new ArrayLists, and a stored size of 0 gives an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readSerializable() as LocalDate,
        ArrayList<Slot>().apply {
            (0 until parcel.readInt()).forEach { _ ->
                add(Slot.CREATOR.createFromParcel(parcel))
            }
        },
        ArrayList<Slot>().apply {
            (0 until parcel.readInt()).forEach { _ ->
                add(Slot.CREATOR.createFromParcel(parcel))
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(seats)
        // The joda LocalDate goes in as Serializable, so the constructor has to cast it back.
        parcel.writeSerializable(day)
        // Writing the size first is what lets the reader know how many Slot records to read before
        // the second list begins.
        parcel.writeInt(allSlots.size)
        allSlots.forEach { slot ->
            slot.writeToParcel(parcel, 0)
        }
        parcel.writeInt(availableSlots.size)
        availableSlots.forEach { slot ->
            slot.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SlotsToAvailableSlots> = object : Parcelable.Creator<SlotsToAvailableSlots> {
            override fun createFromParcel(parcel: Parcel): SlotsToAvailableSlots {
                return SlotsToAvailableSlots(parcel)
            }

            override fun newArray(size: Int): Array<SlotsToAvailableSlots?> {
                return arrayOfNulls(size)
            }
        }
    }
}
