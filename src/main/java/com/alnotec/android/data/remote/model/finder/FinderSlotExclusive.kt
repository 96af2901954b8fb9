/*
 * Carries an optional exclusive id, which stays null unless one is given.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderSlotExclusive(
    val id: Int? = null,
)
