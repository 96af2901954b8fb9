/*
 * Groups slots, pickups, notifies and venue data with a map of templates keyed by integer id.
 */
package com.alnotec.android.data.remote.model.finder

import java.util.HashMap

data class FinderVenueRaw(
    val slots: List<FinderSlotRaw>,
    val pickups: FinderPickupsRaw,
    val templates: HashMap<Int, FinderTemplateRaw>,
    val notifies: List<FinderNotifiesRaw>,
    val venue: FinderResultVenueRaw
)
