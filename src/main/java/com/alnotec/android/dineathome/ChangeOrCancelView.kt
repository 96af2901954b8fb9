/*
 * Static view that just inflates its change-or-cancel layout; it holds no state and offers no
 * callbacks.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class ChangeOrCancelView constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
  init {
    inflate(context, R.layout.view_change_or_cancel, this)
  }
}
