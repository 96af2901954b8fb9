package com.alnotec.android.data.local.reservationvenue

import com.alnotec.android.data.remote.model.shared.venue.VenueCollectionV4
import com.alnotec.android.data.remote.model.shared.venue.VenueConfigV4
import com.alnotec.android.data.remote.model.shared.venue.VenueContentV4
import com.alnotec.android.data.remote.model.shared.venue.VenueGroupV4
import com.alnotec.android.data.remote.model.shared.venue.VenueInventoryV4
import com.alnotec.android.data.remote.model.shared.venue.VenueLocationV4
import com.alnotec.android.data.remote.model.shared.venue.VenueSourceV4
import com.alnotec.android.data.remote.model.shared.venue.VenueTicketRaw
import com.alnotec.android.data.remote.model.shared.venue.WaitlistRawV4

data class DatabaseVenue(
    val id: Int,
    var favorite: Boolean? = null,
    val default_template: String,
    val config: VenueConfigV4? = null,
    val waitlist: WaitlistRawV4? = null,
    val venue_group: VenueGroupV4? = null,
    val inventory: VenueInventoryV4? = null,
    val location: VenueLocationV4? = null,
    val name: String? = null,
    val price_range: Int? = null,
    val resy_select: Int? = null,
    val ticket: VenueTicketRaw? = null,
    val top: Boolean? = null,
    val type: String? = null,
    val collections: ArrayList<VenueCollectionV4> = arrayListOf(),
    val content: ArrayList<VenueContentV4> = arrayListOf(),
    val source: VenueSourceV4? = null
)

fun DatabaseVenue.priceAsStr(dollarSymbol: String): String =
    (1..(price_range ?: 0)).map {
        dollarSymbol
    }.joinToString("")
