/*
 * Declares an empty class with no fields, constructor arguments or behavior.
 */
package com.alnotec.android.data.remote.model.shared.venue

class VenueContentRaw
