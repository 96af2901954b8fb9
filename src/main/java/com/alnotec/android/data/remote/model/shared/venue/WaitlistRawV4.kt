/*
 * Holds optional waitlist counts and a label, each null when not supplied.
 */
package com.alnotec.android.data.remote.model.shared.venue

data class WaitlistRawV4(
    val available: Int? = null,
    val label: String? = null,
    val current: Int? = null
)
