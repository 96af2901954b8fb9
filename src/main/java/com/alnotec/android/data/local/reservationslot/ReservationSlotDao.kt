package com.alnotec.android.data.local.reservationslot

import androidx.lifecycle.LiveData

interface ReservationSlotDao {
    fun insert(reservations: List<ReservationSlot>)

    fun deleteReservations()

    fun getReservations(): LiveData<List<ReservationSlot>>

    // Replaces all stored reservations with the given slots
    fun saveReservations(slots: List<ReservationSlot>) {
        // Deleting first means stored slots missing from the new list are gone; an empty list
        // leaves none.
        deleteReservations()
        insert(slots)
    }
}
