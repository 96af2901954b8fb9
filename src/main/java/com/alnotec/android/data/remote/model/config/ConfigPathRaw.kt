/*
 * Gson model holding a single filter string from the config response.
 */
package com.alnotec.android.data.remote.model.config

data class ConfigPathRaw (
	val filter : String
)
