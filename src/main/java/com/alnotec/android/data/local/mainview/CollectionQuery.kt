/*
 * Bundles the inputs of one collection lookup; only authToken can be reassigned.
 */
package com.alnotec.android.data.local.mainview

data class CollectionQuery(
    var authToken: String?,
    val locationId: String,
    val collectionId: Int,
    val day: String,
    val partySize: Int,
    val shiftFilter: String?
)
