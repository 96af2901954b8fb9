/*
 * Two search targets, keyword or location, held by SearchInitializeState.
 */
package com.alnotec.android.searchv2

enum class SearchInitialize {
    KEYWORD,
    LOCATION
}
