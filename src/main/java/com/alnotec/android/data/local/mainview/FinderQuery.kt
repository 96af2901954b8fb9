/*
 * Holds the inputs of a finder search: position, party size, day, optional venue, location, filter
 * and token fields, and an optional VenueSearchStruct builder. Every property is a var, so one
 * instance can be changed in place. sortType, both tokens and the builder have defaults when
 * omitted.
 */
package com.alnotec.android.data.local.mainview

import com.google.android.gms.maps.model.LatLng
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchStruct

data class FinderQuery(
    var latitude: Double,
    var longitude: Double,
    var partySize: Int,
    var day: String,
    var venueId: String?,
    var location: String?,
    var baseLatLng: LatLng?,
    var shiftFilter: String?,
    var structControl: String?,
    var sortType: String = SORT_TYPE_DISTANCE,
    var authToken: String? = null,
    var resyToken: String? = null,
    var venueSearch: VenueSearchStruct.Builder? = null
) {
    companion object {
        const val LIMIT = 20
        const val PREFETCH_DISTANCE = 20

        const val FILTER_BREAKFAST = "breakfast"
        const val FILTER_BRUNCH = "brunch"
        const val FILTER_LUNCH = "lunch"
        const val FILTER_DINNER = "dinner"
        const val FILTER_EARLY = "early"
        const val FILTER_PRIME = "prime"
        const val FILTER_LATE = "late"

        /**
         * SORT_TYPE_DISTANCE is the default sortType, used when the constructor gets none.
         */
        const val SORT_TYPE_DISTANCE = "distance"
        const val SORT_TYPE_GIVEN = "given"
    }
}
