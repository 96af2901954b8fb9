/*
 * Payment model with one integer id; Moshi generates its JSON adapter.
 */
package com.alnotec.android.events

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Payment(
    var id: Int
)
