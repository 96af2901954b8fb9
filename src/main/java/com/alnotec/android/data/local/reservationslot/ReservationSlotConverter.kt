/*
 * Turns a stored reservation slot into a list item, copying its day, seat count and token; a null
 * slot gives null.
 */
package com.alnotec.android.data.local.reservationslot

import com.alnotec.android.models.SpecTypedListItem
import com.alnotec.android.utils.DateFormatUtil

object ReservationSlotConverter {

    fun convertToSpecTypedListItem(reservationSlot: ReservationSlot?): SpecTypedListItem? {
        if (reservationSlot == null) return null
        val slotLayoutItem = SpecTypedListItem()
        // The day goes through DateFormatUtil with the slot's time instead of being copied as is.
        slotLayoutItem.day = DateFormatUtil.getDateAdjustedForAfterMidnight(reservationSlot.day, reservationSlot.timeSlot)
        // A null count stays null.
        slotLayoutItem.numSeats = reservationSlot.numSeats?.toString()
        slotLayoutItem.resyToken = reservationSlot.resyToken
        return slotLayoutItem
    }
}
