/*
 * A body-less plain class, not a data class, so instances compare by identity.
 */
package com.alnotec.android.data.remote.model.shared.venue

class VenueTicketRaw
