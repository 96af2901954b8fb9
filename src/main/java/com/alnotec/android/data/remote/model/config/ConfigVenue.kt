/*
 * Venue settings, with the snake_case property name itself used as the JSON key.
 */
package com.alnotec.android.data.remote.model.config

data class ConfigVenue(
  val max_party_size: Int?
)
