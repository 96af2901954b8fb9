/*
 * ConstraintLayout that inflates view_order_summary with itself as root when constructed, so the
 * layout's views become its children.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class OrderSummaryView(context: Context, attrs: AttributeSet? = null):
    ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_order_summary, this)
    }
}
