/*
 * Pairs a web string with a message, carried inside RedirectMessage.
 */
package com.alnotec.android

data class RedirectData(
    val web: String,
    val message: String
)
