/*
 * Pairs an integer id with a string value; as a data class it gets value-based equals, hashCode,
 * toString and copy.
 */
package com.alnotec.android.data.local.config

data class Allergy(val id: Int, val value: String)
