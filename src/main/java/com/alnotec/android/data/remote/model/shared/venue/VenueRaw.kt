/*
 * Models a venue as one immutable data class, with each structured section held in its own raw
 * type alongside plain string and integer fields.
 */
package com.alnotec.android.data.remote.model.shared.venue

/**
 * Every property is non-null with no default, so building one requires all eighteen values; the
 * list fields can still be empty.
 */
data class VenueRaw(
    val config: VenueConfigRaw,
    val contact: VenueContactRaw,
    val content: List<VenueContentRaw>,
    val id: VenueIdRaw,
    val images: List<String>,
    val inventory: VenueInventoryRaw,
    val links: VenueLinksRaw,
    val locale: VenueLocaleRaw,
    val location: VenueLocationRaw,
    val metadata: VenueMetadataRaw,
    val name: String,
    val price_range_id: Int,
    val rater: List<VenueRaterRaw>,
    val resy_select: Int,
    val social: List<VenueSocialRaw>,
    val ticket: VenueTicketRaw,
    val type: String,
    val url_slug: String,
)
