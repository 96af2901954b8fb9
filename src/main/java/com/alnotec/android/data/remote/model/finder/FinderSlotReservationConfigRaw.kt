/*
 * Holds an optional reservation type and badge, either of which may be null.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderSlotReservationConfigRaw(
    val badge: FinderSlotReservationConfigBadgeRaw?,
    val type: String?,
)
