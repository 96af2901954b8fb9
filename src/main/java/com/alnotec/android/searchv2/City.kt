/*
 * Holds a city as a numeric id with a display name.
 */
package com.alnotec.android.searchv2

data class City(val id: Int, val name: String)
