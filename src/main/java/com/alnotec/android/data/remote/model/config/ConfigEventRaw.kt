/*
 * Gson model of one dated event with background and font color strings.
 */
package com.alnotec.android.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class ConfigEventRaw (
	val date : String,
	@SerializedName("bg_color") val bgColor : String,
	@SerializedName("font_color") val fontColor : String
)
