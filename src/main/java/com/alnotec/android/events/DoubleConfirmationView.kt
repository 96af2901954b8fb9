/*
 * Custom ConstraintLayout that inflates the double-confirmation layout into itself on construction
 * and copies its text property into the contained ResyTextView whenever it is set.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.widgets.ResyTextView

class DoubleConfirmationView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.layout_double_confirmation, this)
    }

    /**
     * The empty initial value is written straight to the backing field without calling the setter,
     * so the inflated text view keeps its layout text until text is first assigned.
     */
    var text: String = ""
        set(value) {
            field = value
            findViewById<ResyTextView>(R.id.doubleConfirmationTV).text = value
        }
}
