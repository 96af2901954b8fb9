/*
 * Image view that clips its drawing so that only the top corners are rounded, using the 8dp
 * spacing dimension.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.alnotec.android.R

class RoundTopImage : AppCompatImageView {
  val clipPath: Path = Path()
  val rect = RectF()
  val radii: FloatArray

  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
    radii = context.resources.getDimension(R.dimen.spacing_8dp).let {
      // Pairs run top-left, top-right, bottom-right, bottom-left, so the zeros keep the bottom
      // corners square.
      floatArrayOf(it, it, it, it, 0f, 0f, 0f, 0f)
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // The clip bounds follow the view's size.
    rect.set(0f, 0f, w.toFloat(), h.toFloat())
  }

  override fun onDraw(canvas: Canvas) {
    // The path is rebuilt on every draw from the current rect.
    clipPath.reset()
    clipPath.addRoundRect(rect, radii, Path.Direction.CW)
    canvas.clipPath(clipPath)
    super.onDraw(canvas)
  }
}
