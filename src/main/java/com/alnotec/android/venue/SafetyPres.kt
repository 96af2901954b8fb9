/*
 * Pairs a venue with an optional safety category and an entry type.
 */
package com.alnotec.android.venue

import com.alnotec.android.models.SafetyCategory

data class SafetyPres(val category: SafetyCategory? = null, val venue: VenueViewData, val type: SafetyPresType)
