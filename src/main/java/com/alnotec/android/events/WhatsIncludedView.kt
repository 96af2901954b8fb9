/*
 * Inflates a fixed layout into this constraint layout when constructed, then lets callers set the
 * text of one text view found in it by id.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.widgets.ResyTextView

class WhatsIncludedView(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.layout_whats_included, this)
    }

    /**
     * Looks the text view up on each call, which relies on init having already inflated the layout
     * holding that id.
     */
    fun bind(str: String) {
        val whatsIncludedText = findViewById<ResyTextView>(R.id.whatsIncludedTV)
        whatsIncludedText.text = str
    }
}
