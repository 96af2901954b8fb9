/*
 * Shows a dismissible message: the close icon calls whatever onClose holds, and setting text
 * stores it and writes it straight into the text view.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.widgets.ResyTextView

class DoubleConfirmationView(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Defaults to a no-op, so a tap before a handler is set does nothing.
     */
    var onClose: () -> Unit = {}

    init {
        View.inflate(context, R.layout.layout_double_confirmation, this)
        findViewById<ImageView>(R.id.close).setOnClickListener { onClose() }
    }

    var text: String = ""
        set(value) {
            field = value
            findViewById<ResyTextView>(R.id.doubleConfirmationTV).text = value
        }
}
