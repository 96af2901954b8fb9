/*
 * Inflates a confirmation layout and mirrors its text property into the inner text view.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.widgets.ResyTextView

class DoubleConfirmationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.layout_double_confirmation, this)
    }

    /**
     * Each assignment updates the inner view; the initial value is not pushed, since an
     * initializer bypasses the setter.
     */
    var text: String = ""
        set(value) {
            field = value
            findViewById<ResyTextView>(R.id.doubleConfirmationTV).text = value
        }
}
