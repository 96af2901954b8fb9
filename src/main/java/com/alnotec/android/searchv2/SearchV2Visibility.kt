/*
 * Holds a View visibility constant for each search screen section; every section starts as
 * View.GONE, and the fields are mutable so callers can reveal sections in place.
 */
package com.alnotec.android.searchv2

import android.view.View

data class SearchV2Visibility(var popularCuisines: Int = View.GONE,
                              var collections: Int = View.GONE,
                              var neighborhoods: Int = View.GONE,
                              var recentSearches: Int = View.GONE,
                              var popularCities: Int = View.GONE,
                              var recentlyViewed: Int = View.GONE,
                              var locationSearches: Int = View.GONE)
