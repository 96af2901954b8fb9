/*
 * Saved-to-hit-list snack with a message and a view-all text, both given a minimum height that
 * matches the toolbar bottom or the action item height. Clicks on view-all go to onViewAllClicked
 * when it is set.
 */
package com.alnotec.android.ui.snack

import android.content.Context
import android.util.AttributeSet
import com.alnotec.android.R
import com.alnotec.android.widgets.ResyTextView

open class SavedToYourHitList(context: Context, attrs: AttributeSet? = null) : SnackBaseView(context, attrs) {
    /**
     * The initial null is stored straight in the backing field, so the setter, which needs the
     * inflated layout, does not run before init.
     */
    var onViewAllClicked:OnViewAllClicked? = null
        set(value) {
            field = value
            when (value == null) {
                true -> findViewById<ResyTextView>(R.id.saved_to_hitlist_view_all).setOnClickListener(null)
                else -> findViewById<ResyTextView>(R.id.saved_to_hitlist_view_all).setOnClickListener {
                    onViewAllClicked?.onViewAllClicked()
                }
            }
        }

    init {
        inflate(context, R.layout.layout_saved_to_your_hitlist, this)
        val minHeight = toolBarBottom ?: resources.getDimension(R.dimen.resy_action_item_height).toInt()
        arrayOf(findViewById<ResyTextView>(R.id.saved_to_hitlist), findViewById<ResyTextView>(R.id.saved_to_hitlist_view_all))
                .forEach { it.minimumHeight = minHeight - (it.paddingTop + it.paddingBottom) }
    }
}
