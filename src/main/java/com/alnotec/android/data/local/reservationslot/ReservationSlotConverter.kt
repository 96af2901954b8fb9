package com.alnotec.android.data.local.reservationslot

import com.alnotec.android.models.SpecTypedListItem
import com.alnotec.android.utils.DateFormatUtil

object ReservationSlotConverter {

    fun convertToSpecTypedListItem(reservationSlot: ReservationSlot?): SpecTypedListItem? {
        // A null slot yields no list item rather than an empty one.
        if (reservationSlot == null) return null
        val slotLayoutItem = SpecTypedListItem()
        slotLayoutItem.day = DateFormatUtil.getDateAdjustedForAfterMidnight(reservationSlot.day, reservationSlot.timeSlot)
        // Going through Int drops any fraction, so 2.0 becomes "2"; a null count stays null.
        slotLayoutItem.numSeats = reservationSlot.numSeats?.toInt()?.toString()
        slotLayoutItem.resyToken = reservationSlot.resyToken
        return slotLayoutItem
    }
}
