/*
 * Assembles the top-level venue search request from a query, nested filter, geo and highlight
 * objects, paging values and a session token. Each nested part comes from its own Builder and is
 * handed to this Builder, whose build combines everything; unset parts stay null.
 */
package com.alnotec.android.data.remote.model.venuesearch.request

class VenueSearchStruct(
    val query: String?,
    val venue_filter: VenueSearchVenueFilter?,
    val session_token: String?,
    val availability: Boolean?,
    val slot_filter: VenueSearchSlotFilter?,
    val geo: VenueSearchGeo?,
    val highlight: VenueSearchHighlight?,
    val page: Int?,
    val per_page: Int?
) {

    /**
     * The Builder's parameters put session_token eighth, but the constructor takes it third, so
     * build lists arguments by position and both orders must change together.
     */
    class Builder(
        private var query: String? = null,
        private var venueFilter: VenueSearchVenueFilter? = null,
        private var availability: Boolean? = null,
        private var slotFilter: VenueSearchSlotFilter? = null,
        private var geo: VenueSearchGeo? = null,
        private var highlight: VenueSearchHighlight? = null,
        private var page: Int? = null,
        private var session_token: String? = null,
        private var perPage: Int? = null
    ) {
        fun query(value: String?) = apply { this.query = value }
        fun venueFilter(value: VenueSearchVenueFilter?) = apply { this.venueFilter = value }
        fun availability(value: Boolean?) = apply { this.availability = value }
        fun slotFilter(value: VenueSearchSlotFilter?) = apply { this.slotFilter = value }
        fun geo(value: VenueSearchGeo?) = apply { this.geo = value }
        fun highlight(value: VenueSearchHighlight?) = apply { this.highlight = value }
        fun page(value: Int?) = apply { this.page = value }
        fun perPage(value: Int?) = apply { this.perPage = value }
        /**
         * Unlike the other setters, it takes a non-null String, so it cannot reset the token to
         * null.
         */
        fun sessionToken(token: String) = apply { this.session_token = token }
        fun build() = VenueSearchStruct(
            query,
            venueFilter,
            session_token,
            availability,
            slotFilter,
            geo,
            highlight,
            page,
            perPage
        )
    }

}
