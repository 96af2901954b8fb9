/*
 * Declares an empty venue metadata type with no fields or behavior.
 */
package com.alnotec.android.data.remote.model.shared.venue

class VenueMetadataRaw
