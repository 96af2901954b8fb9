/*
 * Pairs a named pickup service type with its time window and template ids.
 */
package com.alnotec.android.data.remote.model.finder

data class PickupServiceTypeRaw(
        val name: String,
        val time: PickupTimeRaw,
        val template_ids: List<Int>,
)
