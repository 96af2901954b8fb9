/*
 * Renders one search refinement chip with an optional SVG icon, a text label and a background
 * drawable, all taken from the Refinement given to `bind`.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alnotec.android.R
import com.alnotec.android.data.remote.Refinement
import com.alnotec.android.gone
import com.alnotec.android.ui.svgurlimageview.SvgUrlImageView
import com.alnotec.android.visible
import com.alnotec.android.widgets.ResyTextView

class RefinementV2View(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_refinement2, this)
    }

    fun bind(refinement: Refinement) {
        // When `svg()` returns null the icon is set gone instead of left showing, so a reused view
        // does not keep an earlier icon.
        refinement.svg()?.let {
            findViewById<SvgUrlImageView>(R.id.refinementIcon).visible()
            findViewById<SvgUrlImageView>(R.id.refinementIcon).setSvgUrl(it)
        } ?: run {
            findViewById<SvgUrlImageView>(R.id.refinementIcon).gone()
        }
        findViewById<ResyTextView>(R.id.refinementLabel).text =
            (refinement.label())

        // Picks the background by refinement type; KeywordSearch and every other refinement both
        // map to `background_refinement`.
        val resId = when (refinement) {
            is KeywordSearch -> R.drawable.background_refinement

            else -> R.drawable.background_refinement
        }

        setBackground(ContextCompat.getDrawable(context, resId))
    }
}
