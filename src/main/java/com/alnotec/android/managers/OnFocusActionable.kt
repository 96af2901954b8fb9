/*
 * Saves a view's id, then refocuses the matching view in a list.
 */
package com.alnotec.android.managers

import android.view.View

interface OnFocusActionable {

    fun saveFocusedActionableId(actionable: View)
    fun setFocusedActionable(rootView: List<View>)
}
