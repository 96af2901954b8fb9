/*
 * Declares an empty class with no fields or members.
 */
package com.alnotec.android.data.remote.model.shared.venue

class VenueContactRaw
