/*
 * A single line of safety text: it inflates its layout into itself, and bind puts the given string
 * into the description field.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import kotlinx.android.synthetic.main.view_safety_measure_line.view.*

class SafetyMesaureLineItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_safety_measure_line, this)
    }

    fun bind(m: String) {
        desc.text = m
    }
}
