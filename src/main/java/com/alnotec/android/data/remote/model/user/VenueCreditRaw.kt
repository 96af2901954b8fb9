/*
 * Pairs a raw credit with its venue, either of which may be absent.
 */
package com.alnotec.android.data.remote.model.user

data class VenueCreditRaw(val credit: CreditRaw?,
                          val venue: CreditVenueRaw?)
