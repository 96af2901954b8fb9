/*
 * Gson model pairing a user id with that user's location strings.
 */
package com.alnotec.android.data.remote.model.communication

import com.google.gson.annotations.SerializedName

data class ProfileLocationsRaw (
	@SerializedName("user_id")    val userId : Int,
	val locations : List<String>
)
