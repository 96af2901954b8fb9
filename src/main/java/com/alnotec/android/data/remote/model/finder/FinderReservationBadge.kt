/*
 * Pairs a non-null badge name with a non-null URL string.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderReservationBadge(
    val name: String,
    val url: String
)
