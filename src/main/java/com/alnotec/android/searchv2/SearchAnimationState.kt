/*
 * Lists the four states of the search animation, from initialize to animated.
 */
package com.alnotec.android.searchv2

enum class SearchAnimationState {
    INITIALIZE,
    BEGIN_ANIMATION,
    OUT_ANIMATION,
    ANIMATED
}
