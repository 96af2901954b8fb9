/*
 * Renders one safety category as a vertical block with an icon, a header text and one line view
 * per item in the category. The layout is inflated into this view itself at construction, so bind
 * can find its children by id and may be called again when the view is reused.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.alnotec.android.R
import com.alnotec.android.models.SafetyCategory
import com.alnotec.android.models.icony

class SafetyMeasureCategoryView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    init {
        inflate(context, R.layout.view_safety_measure_cateogry, this)
        orientation = VERTICAL
    }

    fun bind(c: SafetyCategory) {
        val context = context
        findViewById<ImageView>(R.id.icon).setImageResource(c.icony(context))
        findViewById<TextView>(R.id.header).text = c.value
        val lineParent = findViewById<LinearLayout>(R.id.lines)

        // Clearing first keeps a recycled view that is bound again from adding lines to those of
        // the category it showed before.
        lineParent.removeAllViews()
        c.items.forEach {
            lineParent.addView(
                SafetyMesaureLineItemView(
                    context
                ).apply { bind(it.value) })
        }


    }
}
