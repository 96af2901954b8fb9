/*
 * Holds optional day, party size and shift filter criteria, gathered by a chainable Builder.
 */
package com.alnotec.android.data.remote.model.venuesearch.request

class VenueSearchSlotFilter(val day: String?, val party_size: Int?, val shift_filter: String?) {

    class Builder(
        private var day: String? = null,
        private var partySize: Int? = null,
        private var shiftFilter: String? = null

    ) {
        fun day(value: String?) = apply { this.day = value }
        fun partySize(value: Int?) = apply { this.partySize = value }
        fun shiftFilter(value: String?) = apply { this.shiftFilter = value }

        /**
         * Can be called more than once; each call makes a new instance from the builder's state at
         * that moment.
         */
        fun build() = VenueSearchSlotFilter(day, partySize, shiftFilter)
    }
}
