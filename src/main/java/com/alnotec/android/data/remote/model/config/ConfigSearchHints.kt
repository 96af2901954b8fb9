/*
 * Groups the config's search hint strings by city, cuisine, neighborhood and restaurant.
 */
package com.alnotec.android.data.remote.model.config

data class ConfigSearchHints(
  val city: List<String>,
  val cuisine: List<String>,
  val neighborhood: List<String>,
  val restaurant: List<String>
)
