/*
 * Wraps the optional message from the config's large_party object.
 */
package com.alnotec.android.data.remote.model.config

data class LargeParty(
  val message: String?
)
