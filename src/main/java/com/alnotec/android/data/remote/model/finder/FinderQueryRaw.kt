/*
 * Pairs a day string with the party size for a finder query.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderQueryRaw(
    val day: String,
    val party_size: Int
)
