/*
 * Confirmation-screen header that borrows the order summary layout and swaps its text for the
 * cancellation policy title.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.ui.snack.padding

class CancellationPolicyHeaderConfirmationView constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
  init {
    inflate(context, R.layout.view_order_summary, this)
    findViewById<TextView>(R.id.summary).setText(R.string.cancellation_policy_camel)
    // Setting bottom padding to zero removes the layout's spacing below the title text.
    findViewById<TextView>(R.id.summary).padding(bottom = 0)
  }
}
