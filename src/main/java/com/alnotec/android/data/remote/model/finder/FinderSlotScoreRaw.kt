/*
 * Holds a slot's total score as a single non-null float.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderSlotScoreRaw(
    val total: Float,
)
