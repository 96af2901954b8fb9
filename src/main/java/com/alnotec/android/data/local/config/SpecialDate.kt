/*
 * Immutable pairing of an Int id with a string value, compared by value.
 */
package com.alnotec.android.data.local.config

data class SpecialDate(val id: Int, val value: String)
