/*
 * Rebuilds a row of tappable gratuity option views on each bind and aligns them with a
 * ConstraintLayout Flow helper. The option equal to the presentation's serviceCharge is marked as
 * selected. A tap on an option is passed to onGratuityOption, which callers assign and which
 * otherwise does nothing.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import com.alnotec.android.R
import com.alnotec.android.models.GratuityOption
import com.alnotec.android.ui.snack.padding

class AddonGratuityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var onGratuityOption: (GratuityOption) -> Unit = {}

    init {
        padding(start = resources.getDimension(R.dimen.spacing_16dp).toInt(), end = resources.getDimension(R.dimen.spacing_16dp).toInt())
    }

    fun bind(data: AddonPresentation) {
        // This clears the previous options and the previous Flow; without it, each rebind would
        // stack another row.
        removeAllViews()
        // A null config or null options list gives an empty list, leaving only an empty Flow.
        val options = data.config?.options.orEmpty()
        val ctx = context

        val gratuityViews = options.map {
            GratuityOptionView(ctx).apply {
                // Flow refers to its views by id, so every option needs its own generated id.
                id = View.generateViewId()
                bind(GratuityPresentation(it, data.venue, data.serviceCharge == it))
                // The click parameter is ignored, so it refers to the GratuityOption from map and
                // each view reports its own option.
                setOnClickListener { _ -> onGratuityOption(it) }
            }
        }

        gratuityViews.forEach {
            // MATCH_CONSTRAINT width lets the Flow's horizontal chain share the row width among
            // the options.
            addView(it, LayoutParams(
                LayoutParams.MATCH_CONSTRAINT,
                LayoutParams.WRAP_CONTENT,
            ))
        }

        // Flow lays the option views out in a single row
        val flow = Flow(ctx).apply {
            val lp = LayoutParams(
                LayoutParams.MATCH_CONSTRAINT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                startToStart = PARENT_ID
                endToEnd = PARENT_ID
                topToTop = PARENT_ID
            }

            setHorizontalGap(resources.getDimension(R.dimen.spacing_10dp).toInt())
            setWrapMode(Flow.WRAP_NONE)
            setHorizontalAlign(Flow.HORIZONTAL_ALIGN_START)

            referencedIds = gratuityViews.map { it.id }.toIntArray()
            // Flow is a View with no addView of its own, so this calls the outer layout's addView
            // and adds the Flow after its referenced views.
            addView(this, lp)
        }
    }
}
