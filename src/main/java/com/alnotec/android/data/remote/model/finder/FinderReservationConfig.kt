/*
 * Combines one badge with a type string; neither field may be null.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderReservationConfig(
    val badge: FinderReservationBadge,
    val type: String
)
