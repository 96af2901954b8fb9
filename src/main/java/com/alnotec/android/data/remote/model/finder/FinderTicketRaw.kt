/*
 * Pairs a Float average with a separate string form, not derived here.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderTicketRaw(
    val average: Float,
    val average_str: String
)
