package com.alnotec.android.sticky

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical LinearLayoutManager that pins the header of the section at the top of the list: the
 * nearest position at or before the first visible row for which the adapter's isStickyHeader is
 * true is drawn over the top edge, moved down by setStickyHeaderTranslationY, and pushed up by the
 * next header as it arrives. The pinned copy is drawn only; taps reach the rows below it.
 */
class StickyHeadersLinearLayoutManager<T>(context: Context) : LinearLayoutManager(context)
        where T : RecyclerView.Adapter<*>, T : StickyHeaders {

    private var translationY = 0f
    private var holder: RecyclerView.ViewHolder? = null

    private val decoration = object : RecyclerView.ItemDecoration() {
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            @Suppress("UNCHECKED_CAST")
            val adapter = parent.adapter as? T ?: return
            val first = findFirstVisibleItemPosition()
            if (first == RecyclerView.NO_POSITION) return
            val headerPosition = (first downTo 0).firstOrNull { adapter.isStickyHeader(it) } ?: return
            // A header row still wholly below the pinned edge needs no copy.
            if (headerPosition == first && (findViewByPosition(first)?.top ?: 0) >= translationY) return
            val header = bindHeader(parent, adapter, headerPosition)
            var top = translationY
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position > headerPosition && adapter.isStickyHeader(position)) {
                    top = minOf(top, (child.top - header.height).toFloat())
                    break
                }
            }
            c.save()
            c.translate(parent.paddingLeft.toFloat(), top)
            header.draw(c)
            c.restore()
        }
    }

    fun setStickyHeaderTranslationY(translationY: Float) {
        this.translationY = translationY
        requestLayout()
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        view.addItemDecoration(decoration)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        view.removeItemDecoration(decoration)
        super.onDetachedFromWindow(view, recycler)
    }

    private fun bindHeader(parent: RecyclerView, adapter: T, position: Int): View {
        @Suppress("UNCHECKED_CAST")
        val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val type = a.getItemViewType(position)
        val h = holder?.takeIf { it.itemViewType == type } ?: a.createViewHolder(parent, type)
        holder = h
        a.bindViewHolder(h, position)
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        h.itemView.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        h.itemView.layout(0, 0, h.itemView.measuredWidth, h.itemView.measuredHeight)
        return h.itemView
    }
}
