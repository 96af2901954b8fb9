/*
 * Renders one cuisine as a rounded chip whose name shows its matched ranges in a bold font, and
 * reports taps through a callback. bind stores the callback and cuisine that the click listener
 * from init reads, then rebuilds the styled text on every call.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.alnotec.android.R
import com.alnotec.android.data.remote.CusineV4

class CuisineView constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  private var cuisineClicked: (CusineV4) -> Unit = {}
  private var cuisine: CusineV4? = null

  init {
    inflate(context, R.layout.view_cuisine, this)
    setBackgroundResource(R.drawable.background_rad_16)

    setOnClickListener {
      // apply runs the stored callback with the cuisine; before bind the cuisine is null and taps
      // do nothing.
      cuisine?.apply(cuisineClicked)
    }
  }

  fun bind(cuisine: CusineV4, cuisineClicked: (CusineV4) -> Unit) {
    this.cuisineClicked = cuisineClicked
    this.cuisine = cuisine

    val text = cuisine.value
    val builder = SpannableStringBuilder(text)

    // The span lambdas capture this value; if getFont returns null, they set a null typeface and
    // the paint uses the default.
    val typeface = ResourcesCompat.getFont(context, R.font.gt_america_standard_bold)

    // Set the matched ranges in the bold typeface
    cuisine.match?.forEach {
      with(builder) {
        // Setting the typeface in both draw and measure state lets the measured width follow the
        // bold glyphs. SPAN_INCLUSIVE_EXCLUSIVE stretches the span over text inserted at its
        // start, not at its end. A null match leaves the text plain.
        setSpan(
          object : MetricAffectingSpan() {
            override fun updateDrawState(tp: TextPaint) {
              tp.typeface = typeface
            }

            override fun updateMeasureState(tp: TextPaint) {
              tp.typeface = typeface
            }
          },
          it.start,
          it.endInclusive,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
      }
    }

    findViewById<TextView>(R.id.resyChipText).text = builder
  }
}
