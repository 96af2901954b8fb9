/*
 * Pairs loaded venues with the location they were fetched for.
 */
package com.alnotec.android.ui.mainview

import com.google.android.gms.maps.model.LatLng
import com.alnotec.android.models.find.Venue

data class ConcurrentVenues(val venues: List<Venue>, val latLng: LatLng)
