/*
 * Shows the cancellation policy text taken from an add-on presentation's config in a single text
 * view.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class CancellationPolicyItemView  constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  init {
    inflate(context, R.layout.view_cancellation_policy_description, this)
  }

  fun bind(addonPresentation: AddonPresentation){
    // The text is trimmed; a missing config or policy yields null, which the TextView shows as
    // empty.
    findViewById<TextView>(R.id.cancellationPolicuy).text = addonPresentation.config?.cancellationPolicy?.trim()
  }
}
