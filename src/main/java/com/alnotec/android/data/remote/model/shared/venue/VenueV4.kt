/*
 * Holds one venue as immutable data: a required id, name, price range, type and flags, plus
 * optional nested waitlist, location, config, inventory, ticket and content objects.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueV4(
    val id: VenueIdRaw,
    val favorite: Boolean? = false,
    val default_template: String = "1",
    val waitlist: WaitlistRawV4? = null,
    val venue_group: VenueGroupV4? = null,
    val inventory: VenueInventoryV4? = null,
    val location: VenueLocationV4? = null,
    val config: VenueConfigV4? = null,
    val name: String,
    val price_range: Int,
    val resy_select: Int,
    val ticket: VenueTicketRaw? = null,
    val top: Boolean,
    val type: String,
    val collections: List<VenueCollectionV4>? = null,
    val content: List<VenueContentV4>? = null,
    val source: VenueSourceV4? = null,
    )
