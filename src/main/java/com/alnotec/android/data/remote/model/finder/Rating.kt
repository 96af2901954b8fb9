/*
 * Holds a named rating: a score on a given scale, plus a total.
 */
package com.alnotec.android.data.remote.model.finder

data class Rating (

    val name: String,
    val scale: Int,
    val score: Float,
    val total: Int
)
