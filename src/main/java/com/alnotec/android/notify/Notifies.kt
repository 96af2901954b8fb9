/*
 * Wraps a list of NotifyData items, with a Moshi-generated JSON adapter.
 */
package com.alnotec.android.notify

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Notifies(
    val notifies: List<NotifyData>
)
