/*
 * Shows one small oval dot per item of an attached list and highlights the dot for the item in
 * view. attatch registers an adapter observer and a scroll listener. Each adapter change rebuilds
 * the dots through onCountChange, and scrolling uses an accumulated x offset to move the selection
 * one step at a time. select tints the dots white_30 or white and reports centered and uncentered
 * list views to onViewCentered.
 */
package com.alnotec.android.fragments

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import kotlin.math.floor

class RecyclerIndicator(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {


    private var recyclerView: RecyclerView? = null
    /**
     * Index of the item whose middle was last scrolled past. Full and range-change callbacks copy
     * it into selectedPosition.
     */
    private var _midPos: Int = 0
    /**
     * Sum of every dx since attach, never reset, so it measures offset from the scroll position
     * the list had when attached.
     */
    private var _scrollX: Int = 0
    private var size: Int = 0
    /**
     * Dot diameter of 7 dp converted to pixels. It is computed on first access, which init
     * triggers.
     */
    private val itemHeight: Int by lazy { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, resources.displayMetrics).toInt() }
    var onViewCentered: OnViewCentered? = null

    /**
     * Every assignment, including those in swipeNext and swipePrevious, runs onCountChange and
     * repaints all dots. There is no bounds check, and for an index outside the dots getChildAt
     * returns null, so no dot turns white.
     */
    var selectedPosition: Int = 0
        set(value) {
            field = value
            onCountChange()
        }
    var itemSize: Int = 0

    init {
        itemSize = itemHeight
    }

    private val scrollLIstener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            _scrollX += dx
            // The width of the first attached child is used as the width of every item.
            recyclerView.getChildAt(0)?.let {
                val x: Int = it.width

                // Index of the item whose middle has been scrolled past
                val num: Int = floor(((_scrollX + (x / 2f)) / x).toDouble()).toInt()
                // With items 1000 wide and _scrollX at 600, num = floor(1100 / 1000) = 1, and
                // going from 0 to 1 calls swipeNext once. A jump of several items still moves the
                // selection by one before _midPos takes the new value.
                if (num != _midPos) {
                    if (_midPos < num) {
                        swipeNext()
                    } else {

                        swipePrevious()
                    }
                }
                _midPos = num
            }
        }
    }

    private fun getSize(): Int {
        return recyclerView?.adapter?.itemCount ?: 0
    }

    /**
     * Call this after the list has an adapter, because with none the observer is not registered
     * and there are no dots. Each call adds another observer and scroll listener.
     */
    fun attatch(rv: RecyclerView) {
        recyclerView = rv
        recyclerView?.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Full and range changes select the item at the current scroll position; inserts reset
            // the selection to the first dot; moves and removals keep it.
            override fun onChanged() {
                selectedPosition = _midPos
                onCountChange()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                selectedPosition = _midPos
                onCountChange()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                onCountChange()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                selectedPosition = _midPos
                onCountChange()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                onCountChange()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                selectedPosition = 0
                onCountChange()
            }

        })
        recyclerView?.addOnScrollListener(scrollLIstener)



        size = recyclerView?.adapter?.itemCount ?: 0
        // Builds the dots for the item count at attach time.
        onCountChange()
    }

    private fun swipePrevious() {
        selectedPosition -= 1
        select()
    }

    private fun swipeNext() {
        selectedPosition += 1
        select()
    }

    private fun select(forceAll: Boolean = false) {
        if (forceAll) {
            // The range 0..childCount includes one index past the end, and getChildAt returns null
            // there, so the let skips it.
            for (i in 0..this@RecyclerIndicator.childCount) {
                getChildAt(i)?.let { view ->
                    val drawable = ShapeDrawable(OvalShape())
                    drawable.paint.color = ResourcesCompat.getColor(resources, R.color.white_30, null)
                    view.background = drawable
                }
            }
        }

        // The list view at selectedPosition is reported only if the layout manager currently has
        // it laid out.
        recyclerView?.layoutManager?.findViewByPosition(selectedPosition)?.let { view ->
            onViewCentered?.onCentered(view)
        }
        if (!forceAll) {
            // Only the two neighbours are reset. For example, selectedPosition 2 repaints dots 1
            // and 3 white_30 and reports list items 1 and 3 as uncentered, while missing indexes
            // are dropped by mapNotNull.
            for ((index, view) in listOf(selectedPosition - 1, selectedPosition + 1)
                .mapNotNull { index -> getChildAt(index)?.let { view -> Pair(index, view) } }) {
                val drawable = ShapeDrawable(OvalShape())
                drawable.paint.color = ResourcesCompat.getColor(resources, R.color.white_30, null)
                view.background = drawable

                recyclerView?.layoutManager?.findViewByPosition(index)?.let { v ->
                    onViewCentered?.onUnCentered(v)
                }
            }
        }
        // This is painted last, so the selected dot ends up white even after a step above has
        // tinted it.
        this@RecyclerIndicator.getChildAt(selectedPosition)?.let { view ->
            val drawable = ShapeDrawable(OvalShape())
            drawable.paint.color = ResourcesCompat.getColor(resources, R.color.white, null)
            view.background = drawable
        }
    }

    private fun onCountChange() {
        val size = getSize()
        // Removing from the end keeps the remaining dots in order at the same indexes.
        while (childCount > size) {
            removeViewAt(childCount - 1)
        }

        while (childCount < size) {
            val view = View(context)
            val drawable = ShapeDrawable(OvalShape())
            // select(true) at the end of this method replaces this colour on every dot.
            drawable.paint.color = ResourcesCompat.getColor(resources, R.color.white_70, null)
            val params = LayoutParams(itemSize, itemSize)
            view.background = drawable
            params.run {
                // Puts 3 dp on each side, so adjacent dots sit 6 dp apart.
                marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics).toInt()
                marginEnd = marginStart
            }
            view.layoutParams = params
            addView(view)
        }

        select(true)
    }
}
