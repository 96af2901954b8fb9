/*
 * Lists slots and maps integer keys to pickup service type entries.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderPickupsRaw(
    val slots: List<FinderSlotRaw>,
    val service_types: Map<Int, PickupServiceTypeRaw>
)
