/*
 * Checkout bar for add-ons: it shows a subtotal in the venue's currency and forwards taps on its
 * checkout label to the caller's callback.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class AddonsChekoutView constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
  var onClick : () -> Unit = {  }

  init {
    inflate(context, R.layout.view_addons_checkout, this)
    findViewById<TextView>(R.id.checkout).setOnClickListener { onClick() }
  }

  /**
   * The first item supplies the venue that formats the second item, the subtotal.
   */
  fun bind(pres : Pair<DineAtHomePres, Double>){
    findViewById<TextView>(R.id.subtotal_label).text = pres.first.venue.formatCurrency(pres.second)
  }
}
