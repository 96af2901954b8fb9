/*
 * Holds an optional pre_tag and post_tag pair; as a data class it compares by value, and its
 * Builder leaves unset tags null.
 */
package com.alnotec.android.data.remote.model.venuesearch.request

data class VenueSearchHighlight(
    val pre_tag: String?, val post_tag: String?
) {
    data class Builder(
        private var preTag: String? = null,
        private var postTag: String? = null
    ) {
        fun preTag(value: String?) = apply { this.preTag = value }
        fun postTag(value: String?) = apply { this.postTag = value }
        fun build() = VenueSearchHighlight(preTag, postTag)
    }
}
