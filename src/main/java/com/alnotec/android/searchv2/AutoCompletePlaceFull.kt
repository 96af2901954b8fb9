/*
 * Carries a resolved place's id, address and coordinates as a Refinement, labelled by its address
 * and with no svg.
 */
package com.alnotec.android.searchv2

import com.google.android.gms.maps.model.LatLng
import com.alnotec.android.data.remote.Refinement

data class AutoCompletePlaceFull constructor(
  var id: Int = 0,
  val placeId: String,
  val address: String,
  val latLng: LatLng
) : Refinement {
  override fun label(): String = address
  override fun svg(): String? = null
}
