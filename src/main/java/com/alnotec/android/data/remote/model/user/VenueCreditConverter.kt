/*
 * Turns venue credits from two sources, raw remote records or RestaurantCreditModel arrays, into
 * VenueCredit lists. Each list function walks its input once, passing every kept element to the
 * matching single-item converter, and a null input yields an empty list.
 */
package com.alnotec.android.data.remote.model.user

import com.alnotec.android.data.local.credit.VenueCredit
import com.alnotec.android.models.RestaurantCreditModel

@Suppress("SpellCheckingInspection")
fun convertVenueCredits(venueCreditsRaw: List<VenueCreditRaw>?): List<VenueCredit> {
    val venueCredits = mutableListOf<VenueCredit>()
    venueCreditsRaw?.forEach {
        // Entries missing credit or venue are dropped, so three raw records with one null venue
        // give two items.
        if(it.credit != null && it.venue != null) {
            venueCredits.add(convertVenueCredit(it))
        }
    }
    return venueCredits
}

/**
 * Safe calls turn any missing part into a null field instead of throwing.
 */
@Suppress("SpellCheckingInspection")
fun convertVenueCredit(venueCreditRaw: VenueCreditRaw): VenueCredit =
        VenueCredit(venueCreditRaw.credit?.amount,
            venueCreditRaw.credit?.display?.amount,
            venueCreditRaw.venue?.id,
            venueCreditRaw.venue?.name,
            venueCreditRaw.venue?.image)


@Suppress("SpellCheckingInspection")
fun convertVenueCredits(sourceVenueCredits: Array<RestaurantCreditModel>?): List<VenueCredit> {
    val venueCredits = mutableListOf<VenueCredit>()
    sourceVenueCredits?.forEach {
        venueCredits.add(convertVenueCredit(it))
    }
    return venueCredits
}

/**
 * Nothing is filtered on this path; amount and id are converted to the Float and Int that
 * VenueCredit takes.
 */
@Suppress("SpellCheckingInspection")
fun convertVenueCredit(restaurantCreditModel: RestaurantCreditModel): VenueCredit =
        VenueCredit(
                restaurantCreditModel.credit.amount.toFloat(),
                restaurantCreditModel.credit.display.amount,
                restaurantCreditModel.venue.id.toInt(),
                restaurantCreditModel.venue.name,
                restaurantCreditModel.venue.image
        )
