/*
 * Holds a search hit's venue identifier as an Int named resy.
 */
package com.alnotec.android.data.remote.model.venuesearch

data class SearchVenueRawId(val resy: Int)
