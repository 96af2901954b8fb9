package com.alnotec.android.data.remote

/**
 * Plain value holding a location's name, code and integer id.
 */
data class Location(
    val name: String,
    val code: String,
    val id: Int
)
