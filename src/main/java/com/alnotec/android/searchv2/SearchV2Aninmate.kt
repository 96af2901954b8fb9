/*
 * Holds location and keyword search animation states, both starting at INITIALIZE.
 */
package com.alnotec.android.searchv2

data class SearchV2Aninmate(
    var locationSearch: SearchAnimationState = SearchAnimationState.INITIALIZE,
    var keywordSearch: SearchAnimationState = SearchAnimationState.INITIALIZE
)
