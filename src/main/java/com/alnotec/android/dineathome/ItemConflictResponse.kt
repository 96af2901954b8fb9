/*
 * Response envelope with code and message; data is nullable and may be absent.
 */
package com.alnotec.android.dineathome

data class ItemConflictResponse(
    val code: Int,
    val message: String,
    val data: ItemConflict?
)
