package com.alnotec.android.ui.resybottomsheet

/**
 * Interface definition to hold generic options for view headers
 */
interface ViewHeaderListener {
    /**
     * The meaning of option is left to each header implementation.
     */
    fun onViewHeaderInteraction(option: Int)
}
