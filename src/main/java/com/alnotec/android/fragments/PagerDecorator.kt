/*
 * Draws three circular page indicators over a list, first as white outlines and then filling the
 * one that matches the first completely visible item. Circle positions are computed once, on the
 * first draw, from the list's width and height. They are kept for all later draws and for hit
 * tests. isIndicatorPressing turns a touch-down near a circle into a jump to that item's position,
 * and it returns false in every case.
 */
package com.alnotec.android.fragments

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.pow
import kotlin.math.sqrt

class PagerDecorator(
) : RecyclerView.ItemDecoration() {

    /**
     * This flag is set on the first onDrawOver, and the positions are not recomputed afterwards
     * even if the list is resized.
     */
    private var isInitialized = false
    private var paintStroke: Paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.WHITE
    }
    private val paintFill = Paint().apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    /**
     * Holds the centre x and y of each circle, added left to right by setupIndicators.
     */
    private val indicators = mutableListOf<Pair<Float, Float>>()
    private val indicatorRadius = 30f
    private val indicatorPadding = 180f
    /**
     * When no item is completely visible the position is -1, and this keeps its last value so the
     * previously filled circle stays filled.
     */
    private var activeIndicator = 0

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!isInitialized) setupIndicators(parent)
        if (parent.adapter != null) {
            // Indexes 0 to 2 exist only because setupIndicators has run on the line above.
            drawCircle(canvas, indicators[0].first, indicators[0].second)
            drawCircle(canvas, indicators[1].first, indicators[1].second)
            drawCircle(canvas, indicators[2].first, indicators[2].second)

            val layoutManager = parent.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (firstVisibleItemPosition >= 0) activeIndicator = firstVisibleItemPosition

            // A position above 2 matches no branch, so only the three outlines are drawn.
            when (activeIndicator) {
                0 -> drawCircle(
                    canvas,
                    indicators[0].first,
                    indicators[0].second, true
                )
                1 -> drawCircle(
                    canvas,
                    indicators[1].first,
                    indicators[1].second, true
                )
                2 -> drawCircle(
                    canvas,
                    indicators[2].first,
                    indicators[2].second, true
                )
            }
        }
    }

    private fun drawCircle(c: Canvas, cx: Float, cy: Float, filled: Boolean = false) {
        c.drawCircle(cx, cy, indicatorRadius, if (filled) paintFill else paintStroke)
    }

    private fun setupIndicators(recyclerView: RecyclerView) {
        isInitialized = true
        val indicatorsWidth = indicatorRadius * 6
        val indicatorsTotalWidth = indicatorsWidth + indicatorPadding
        // Row width is six radii plus padding, 180 + 180 = 360; on a 1080-wide list, the row spans
        // 360 to 720 and the circles sit at 390, 540 and 690, with y three radii (90) above the bottom.
        val indicatorStartX = (recyclerView.width - indicatorsTotalWidth) / 2F + indicatorRadius
        val indicatorYPos = recyclerView.height - indicatorRadius * 6 / 2F
        indicators.add(Pair(indicatorStartX, indicatorYPos))
        // Centres are spaced two radii plus half the padding apart, which is 60 + 90 = 150.
        indicators.add(Pair(indicatorStartX + (indicatorRadius * 2 + indicatorPadding / 2), indicatorYPos))
        indicators.add(Pair(indicatorStartX + (indicatorRadius * 2 + indicatorPadding / 2) * 2, indicatorYPos))
    }

    /**
     * Returns the first circle whose centre is within twice the radius (60) of the touch, or null,
     * and with a spacing of 150 the hit areas do not overlap.
     */
    private fun checkIfIndicatorPressing(touchX: Float, touchY: Float): Int? {
        for (index in indicators.indices) {
            if (sqrt((indicators[index].first - touchX).toDouble().pow(2.0) + (indicators[index].second - touchY).toDouble().pow(
                    2.0
                )) <= indicatorRadius * 2
            ) {
                return index
            }
        }
        return null
    }

    fun isIndicatorPressing(motionEvent: MotionEvent, recyclerView: RecyclerView): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            val indicatorPosition = checkIfIndicatorPressing(motionEvent.x, motionEvent.y)
            // Treats the indicator's index as an adapter position and jumps there without
            // animation.
            indicatorPosition?.let { recyclerView.scrollToPosition(indicatorPosition) }
        }
        return false
    }
}
