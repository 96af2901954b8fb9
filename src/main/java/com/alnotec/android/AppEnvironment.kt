/*
 * Bundles the URLs and debug parameter that describe one app environment.
 */
package com.alnotec.android

data class AppEnvironment(
    val label: String,
    val url: String,
    val debugParam: String,
    val simonSignalUrl: String,
    val shareUrl: String,
    val authUrl: String,
    val itemUrl: String
) {
    /**
     * A case-sensitive match on the label, computed once on first access.
     */
    val isProduction by lazy {
        label == "PROD"
    }
}
