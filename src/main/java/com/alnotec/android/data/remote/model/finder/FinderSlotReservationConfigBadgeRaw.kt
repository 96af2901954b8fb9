/*
 * Holds an optional badge name and url for a slot's reservation.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderSlotReservationConfigBadgeRaw(
    val name: String?,
    val url: String?,
)
