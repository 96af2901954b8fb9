/*
 * Pairs an integer id with a text value for one diet restriction, both required.
 */
package com.alnotec.android.data.local.config

data class DietRestriction(
    val id: Int,
    val value: String
)
