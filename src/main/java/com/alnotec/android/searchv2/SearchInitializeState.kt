/*
 * Party size and day fixed at creation, plus a mutable, nullable SearchInitialize choice and
 * Refinements.
 */
package com.alnotec.android.searchv2

import com.alnotec.android.data.remote.Refinements
import org.joda.time.LocalDate

data class SearchInitializeState (
    val partySize: Int,
    val day: LocalDate,
    var initialize: SearchInitialize?,
    var refinement: Refinements?
)
