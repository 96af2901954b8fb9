/*
 * Pairs the base string with the paths object, which is typed as ConfigPathRaw.
 */
package com.alnotec.android.data.remote.model.config

data class UrlsRaw(
    val base: String,
    val paths: ConfigPathRaw,
)
