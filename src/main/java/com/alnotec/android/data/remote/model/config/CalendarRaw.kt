/*
 * Gson model whose optional num_days map keys strings to day counts.
 */
package com.alnotec.android.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class CalendarRaw (
	@SerializedName("num_days")    val numDays : HashMap<String, Int>?
)
