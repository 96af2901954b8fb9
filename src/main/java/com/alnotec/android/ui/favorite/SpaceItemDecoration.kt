/*
 * Gives each RecyclerView item fixed pixel offsets, adding extra start space to the first item and
 * extra end space to the last. Parameters are Number so Int or Float dimensions both work, each
 * truncated by toInt.
 */
package com.alnotec.android.ui.favorite

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(
    val top: Number = 0,
    val start: Number = 0,
    val end: Number = 0,
    val bottom: Number = 0,
    val firstStart: Number = 0,
    val lastEnd: Number = 0
) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val lastPosition = state.itemCount - 1

        var lastItemEnd = 0
        var firstItemStart = 0

        // Only one branch runs, so with a single item (position 0 equals lastPosition 0) only
        // firstStart is added.
        when (itemPosition) {
            0 -> {
                firstItemStart = firstStart.toInt()
            }
            lastPosition -> {
                lastItemEnd = lastEnd.toInt()
            }
        }

        super.getItemOffsets(outRect, view, parent, state)
        // Start and end go into the left and right slots, without mirroring for right-to-left
        // layouts.
        outRect.set(
            start.toInt() + firstItemStart,
            top.toInt(),
            end.toInt() + lastItemEnd,
            bottom.toInt()
        )
    }

    companion object {
        /**
         * Top and bottom stay 0, giving horizontal spacing only.
         */
        fun pill(start: Float, firstStart: Float, lastEnd: Float): SpaceItemDecoration{
            return SpaceItemDecoration(
                start = start,
                firstStart = firstStart,
                lastEnd = lastEnd
            )
        }
    }
}
