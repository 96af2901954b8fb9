package com.alnotec.android.data.remote

/**
 * Holds the refinements together with a [close] flag, which defaults to true.
 */
data class RefinementsPresentation(
    val refinements: Refinements,
    val close: Boolean = true
)
