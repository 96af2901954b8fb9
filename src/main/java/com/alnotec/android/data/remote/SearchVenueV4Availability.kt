/*
 * Groups a venue availability payload: notification specs (the only nullable field), service types
 * keyed by string, and finder slots, each defaulting to empty.
 */
package com.alnotec.android.data.remote

import com.alnotec.android.data.remote.model.finder.FinderSlotRaw
import com.alnotec.android.data.remote.model.notifications.NotificationSpecRaw
import com.alnotec.android.models.find.raw.ServiceTypeRaw

data class SearchVenueV4Availability(
        val notifies: List<NotificationSpecRaw>? = listOf(),
        val service_types: Map<String, ServiceTypeRaw> = mapOf(),
        val slots: List<FinderSlotRaw> = listOf()
)
