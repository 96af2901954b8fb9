/*
 * A callback pair that receives a view when it becomes centered or stops being centered.
 */
package com.alnotec.android.fragments

import android.view.View

@Deprecated("Does not do anything, feel free to remove")
interface OnViewCentered {
    fun onCentered(view: View)
    fun onUnCentered(view: View)
}
