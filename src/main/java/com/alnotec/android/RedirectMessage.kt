/*
 * Wraps RedirectData with an integer code that defaults to zero when omitted.
 */
package com.alnotec.android

data class RedirectMessage(
    val code: Int = 0,
    val data: RedirectData
)
