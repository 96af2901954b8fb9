/*
 * Horizontal list for picking a party size, backed by a PartySizeAdapter that exists only after
 * setPartyRange has been called. Until then partySize reads as 2 and writes are dropped. Setting
 * partySize marks the value in the adapter and scrolls so that value sits at the start of the
 * list.
 */
package com.alnotec.android.ui.query

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R

class PartySizeSelectorView constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val layoutManager = LinearLayoutManager(context)
    private var adapter : PartySizeAdapter? = null

    var partySize : Int
        get() = adapter?.partySize ?: 2
        set(value) {
            adapter?.partySize = value
            adapter?.let { nonNullAdapter ->
                layoutManager.scrollToPositionWithOffset(nonNullAdapter.getPositionForValue(value), 0)
            }
        }

    init {
        View.inflate(context, R.layout.view_party_size_selector, this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.partySizeRecyclerView).layoutManager = layoutManager
    }

    fun setPartyRange(minPartySize: Int, maxPartySize: Int) {
        // Each call replaces the adapter, so the selection goes back to the adapter's default of
        // 2; set partySize after this.
        adapter = PartySizeAdapter(minPartySize, maxPartySize)
        findViewById<RecyclerView>(R.id.partySizeRecyclerView).adapter = adapter
    }

    fun show() {
        adapter?.notifyDataSetChanged()
    }
}
