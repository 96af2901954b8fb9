package com.alnotec.android.back

/**
 * A fragment that gets the first say on a back press while it is on top of its container.
 */
interface BackFragment {
    /** Returns true when the press was handled here. */
    fun onBack(): Boolean
}
