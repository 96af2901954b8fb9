package com.alnotec.android.models.find

import android.os.Parcel
import android.os.Parcelable

/**
 * Mutable holder whose properties all have defaults, so it can be built with named arguments, as
 * createFromParcel does; it is moved through a Parcel one field at a time.
 */
data class Slot(
    var backgroundColor:Int = 0,
    var badge:String? = null,
    var configId: String? = null,
    var day:String? = null,
    var displayTime:String? = null,
    var startTime:String? = null,
    var fontColor:Int = 0,
    var images:Array<String> ? =  emptyArray(),
    var isNotification:Boolean = false,
    var isSet:Boolean = false,
    var notificationTimeStart:String? = null,
    var notificationTimeEnd:String? = null,
    var numSeats:Int = 0,
    var servicePeriod:Int = 0,
    var servicePeriodName:String? = null,
    var exclusive:Boolean = false,
    var shift:String? = null,
    var type:String? = null,
    var venueId:Int = 0,
    var templateId:Int = 0,
    var menuIds:List<Int> = emptyList(),
    var price: Float = 0.toFloat()
) : Parcelable
{

    // A null filter matches everything; otherwise compare against the shift, falling back to the service period name
    fun matchesFilters(filter:String?): Boolean {
        return if (filter == null)
            return true
        else if (shift != null)
            // Shift takes precedence: when shift is set, servicePeriodName is never checked, so
            // shift "Dinner" with filter "lunch" gives false even if servicePeriodName is "Lunch".
            // Both sides are lower-cased, so "LUNCH" matches "lunch".
            return shift!!.toLowerCase() == filter.toLowerCase()
        else if (servicePeriodName != null)
            return servicePeriodName!!.toLowerCase() == filter.toLowerCase()
        else
            false                                               // return not match
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Slot> = object : Parcelable.Creator<Slot> {
            override fun createFromParcel(parcel: Parcel): Slot {
                // Reads must follow exactly the order and types that writeToParcel writes, or
                // every later field gets the wrong bytes. Booleans come back from ints, with any
                // nonzero value read as true.
                return Slot(
                    backgroundColor = parcel.readInt(),
                    badge = parcel.readString(),
                    configId = parcel.readString(),
                    day = parcel.readString(),
                    displayTime = parcel.readString(),
                    startTime = parcel.readString(),
                    fontColor = parcel.readInt(),
                    images = parcel.createStringArray(),
                    isNotification = parcel.readInt() != 0,
                    isSet = parcel.readInt() != 0,
                    notificationTimeStart = parcel.readString(),
                    notificationTimeEnd = parcel.readString(),
                    numSeats =  parcel.readInt(),
                    servicePeriod = parcel.readInt(),
                    servicePeriodName = parcel.readString(),
                    exclusive = parcel.readInt() != 0,
                    shift = parcel.readString(),
                    type = parcel.readString(),
                    venueId = parcel.readInt(),
                    templateId =  parcel.readInt(),
                    menuIds = (0 until parcel.readInt()).map { parcel.readInt() },
                    price =  parcel.readFloat()
                )
            }

            override fun newArray(size: Int): Array<Slot?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        // Zero means the parcelled contents hold no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(backgroundColor)
        parcel.writeString(badge)
        parcel.writeString(configId)
        parcel.writeString(day)
        parcel.writeString(displayTime)
        parcel.writeString(startTime)
        parcel.writeInt(fontColor)
        // A null images array is written so that createStringArray reads it back as null, not as
        // an empty array.
        parcel.writeStringArray(images)
        // Parcel has no boolean write here, so true is stored as 1 and false as 0.
        parcel.writeInt(if (isNotification) 1 else 0)
        parcel.writeInt(if (isSet) 1 else 0)
        parcel.writeString(notificationTimeStart)
        parcel.writeString(notificationTimeEnd)
        parcel.writeInt(numSeats)
        parcel.writeInt(servicePeriod)
        parcel.writeString(servicePeriodName)
        parcel.writeInt(if (exclusive) 1 else 0)
        parcel.writeString(shift)
        parcel.writeString(type)
        parcel.writeInt(venueId)
        parcel.writeInt(templateId)
        // The size goes first so createFromParcel knows how many ints to read. For example, [3, 8]
        // is written as 2, 3, 8, and an empty list as a single 0.
        parcel.writeInt(menuIds.size)
        menuIds.forEach { parcel.writeInt(it) }
        parcel.writeFloat(price)
    }

}
