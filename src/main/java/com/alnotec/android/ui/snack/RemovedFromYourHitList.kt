/*
 * Snack for the removed-from-hit-list message: it inflates its layout and gives the single text
 * view a minimum height, so the padded height reaches the toolbar bottom or the action item
 * height.
 */
package com.alnotec.android.ui.snack

import android.content.Context
import android.util.AttributeSet
import com.alnotec.android.R
import com.alnotec.android.widgets.ResyTextView

class RemovedFromYourHitList(context: Context, attrs: AttributeSet? = null) : SnackBaseView(context, attrs) {
    init {
        inflate(context, R.layout.layout_removed_from_your_hitlist, this)

        val minHeight = toolBarBottom ?: resources.getDimension(R.dimen.resy_action_item_height).toInt()
        arrayOf(
            findViewById<ResyTextView>(R.id.removed_from_hitlist))
            .forEach { it.minimumHeight = minHeight - (it.paddingTop + it.paddingBottom) }

    }
}
