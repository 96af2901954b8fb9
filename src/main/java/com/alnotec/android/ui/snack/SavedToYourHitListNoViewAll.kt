/*
 * Variant of the saved snack that applies gone() to its view-all text after the superclass init
 * has inflated the layout.
 */
package com.alnotec.android.ui.snack

import android.content.Context
import android.util.AttributeSet
import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.widgets.ResyTextView

class SavedToYourHitListNoViewAll(context: Context, attrs: AttributeSet? = null) : SavedToYourHitList(context, attrs) {
    init {
        findViewById<ResyTextView>(R.id.saved_to_hitlist_view_all).gone()
    }
}
