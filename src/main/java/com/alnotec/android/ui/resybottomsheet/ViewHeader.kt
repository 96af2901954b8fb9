package com.alnotec.android.ui.resybottomsheet

import android.view.View

/**
 * Interface meant to keep the view header generic.
 */
interface ViewHeader {
    /**
     * Base method for setting a ViewHeaderListener.
     *
     * @param viewHeaderListener
     */
    fun setViewHeaderListener(viewHeaderListener: ViewHeaderListener?)

    /**
     * Base method for getting the header view.
     *
     * @return A view.
     */
    fun getView(): View?
}
