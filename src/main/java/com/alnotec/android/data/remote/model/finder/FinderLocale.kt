/*
 * Pairs a language string with a currency string for finder content.
 */
package com.alnotec.android.data.remote.model.finder

data class FinderLocale(
    val language: String,
    val currency: String
)
