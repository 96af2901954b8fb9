/*
 * Holds one rater's name, scale, score and total, all nullable.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class VenueRaterRaw(
        val name: String?,
        val scale: Int?,
        val score: Float?,
        val total: Int?
)
