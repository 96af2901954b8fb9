/*
 * Switches between a compact summary (SelectionView) and a search panel (ListSearchView) that
 * share party size, day and filter. Tapping the summary fades it out and opens the panel with the
 * values last stored here. A search or a close on the panel fades the summary back in, and a
 * search is also passed to queryViewListener. The set methods store each value and push it to both
 * children, while the size range, lead time and filter list go only to the panel.
 */
package com.alnotec.android.ui.query

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout
import com.alnotec.android.R
import com.alnotec.android.data.local.config.SearchFilter
import com.alnotec.android.gone
import com.alnotec.android.utils.DateFormatUtil
import com.alnotec.android.utils.ResyAnimationUtil
import com.alnotec.android.visible
import org.joda.time.LocalDate

class QueryView : RelativeLayout {

    interface QueryViewListener {
        fun performSearch(partySize: Int, day: LocalDate, filter: String?)
    }

    /**
     * All three constructors run the same inflate and wiring, so a change to one must be made in
     * all three.
     */
    constructor(context: Context) : super(context, null) {
        View.inflate(context, R.layout.view_query, this)
        findViewById<SelectionView>(R.id.queryViewSelectionView).setOnClickListener {
            hideSelectionView()
            showListSearchView()
        }
        findViewById<ListSearchView>(R.id.queryViewListSearchView).listSearchViewListener = object: ListSearchView.ListSearchViewListener {
            override fun doSearch(partySize: Int, day: LocalDate, filter: String?) {
                // The search is reported before the summary is shown again. The stored fields are
                // not updated here.
                queryViewListener?.performSearch(partySize, day, filter)
                showSelectionView()
            }

            override fun onClose() {
                showSelectionView()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        View.inflate(context, R.layout.view_query, this)
        findViewById<SelectionView>(R.id.queryViewSelectionView).setOnClickListener {
            hideSelectionView()
            showListSearchView()
        }
        findViewById<ListSearchView>(R.id.queryViewListSearchView).listSearchViewListener = object: ListSearchView.ListSearchViewListener {
            override fun doSearch(partySize: Int, day: LocalDate, filter: String?) {
                queryViewListener?.performSearch(partySize, day, filter)
                showSelectionView()
            }

            override fun onClose() {
                showSelectionView()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.view_query, this)
        findViewById<SelectionView>(R.id.queryViewSelectionView).setOnClickListener {
            hideSelectionView()
            showListSearchView()
        }
        findViewById<ListSearchView>(R.id.queryViewListSearchView).listSearchViewListener = object: ListSearchView.ListSearchViewListener {
            override fun doSearch(partySize: Int, day: LocalDate, filter: String?) {
                queryViewListener?.performSearch(partySize, day, filter)
                showSelectionView()
            }

            override fun onClose() {
                showSelectionView()
            }
        }
    }

    var queryViewListener: QueryViewListener? = null

    /**
     * These stored copies, not the panel's own state, seed the panel each time it opens. Values
     * picked in the panel are lost on the next open unless setPartySize, setDay or setFilter is
     * called with them.
     */
    private var partySize: Int = 2

    /**
     * Defaults to the device's current date at construction time.
     */
    private var day: LocalDate = LocalDate.now()

    private var filter: String? = null

    fun setPartySize(partySize: Int) {
        this.partySize = partySize
        findViewById<ListSearchView>(R.id.queryViewListSearchView).partySize = partySize
        findViewById<SelectionView>(R.id.queryViewSelectionView).setPartySize(partySize)
    }

    fun setDay(day: LocalDate) {
        this.day = day
        findViewById<ListSearchView>(R.id.queryViewListSearchView).day = day
        // The today flag compares against the date at the moment of this call, so it does not
        // change if the date rolls over later.
        findViewById<SelectionView>(R.id.queryViewSelectionView).setToday(day == LocalDate.now())
        findViewById<SelectionView>(R.id.queryViewSelectionView).setDay(DateFormatUtil.getDayFromDateTime(context, day))
    }

    fun setFilter(filter: String?) {
        this.filter = filter
        findViewById<ListSearchView>(R.id.queryViewListSearchView).filter = this.filter
        findViewById<SelectionView>(R.id.queryViewSelectionView).setFilter(this.filter)
    }

    fun setPartySizeRange(minSize: Int, maxSize: Int) {
        findViewById<ListSearchView>(R.id.queryViewListSearchView).setPartyRange(minSize, maxSize)
    }

    /**
     * Unlike setFilter, this takes a non-null filter.
     */
    fun setPartySizeDayAndFilter(partySize: Int, day: LocalDate, filter: String) {
        setPartySize(partySize)
        setDay(day)
        setFilter(filter)
    }

    /**
     * The stored filter is left as it was.
     */
    fun setPartySizeAndDay(partySize: Int, day: LocalDate){
        setPartySize(partySize)
        setDay(day)
    }

    fun setLeadTime(leadTime: Int) {
        findViewById<ListSearchView>(R.id.queryViewListSearchView).setLeadTime(leadTime)
    }

    fun setSearchFilters(searchFilters: List<SearchFilter>?) {
        findViewById<ListSearchView>(R.id.queryViewListSearchView).setFilters(searchFilters)
    }

    internal fun showSelectionView() {
        // The view is made visible before the fade-in starts, so the animation can be seen.
        findViewById<SelectionView>(R.id.queryViewSelectionView).visible()
        findViewById<SelectionView>(R.id.queryViewSelectionView).startAnimation(ResyAnimationUtil.getFadeInAnimation())
    }

    /**
     * Returns the panel's open state as the panel reports it, not whether the summary is visible.
     */
    fun isSelectionShown(): Boolean = findViewById<ListSearchView>(R.id.queryViewListSearchView).isViewOpen()

    internal fun hideSelectionView() {
        val fadeOutAnimation = ResyAnimationUtil.getFadeOutAnimation()
        fadeOutAnimation.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
                // nop
            }

            // The summary is set to gone only when the fade-out ends, so it stays visible while it
            // fades.
            override fun onAnimationEnd(animation: Animation?) {
                findViewById<SelectionView>(R.id.queryViewSelectionView).gone()
            }

            override fun onAnimationStart(animation: Animation?) {
                // nop
            }
        })
        findViewById<SelectionView>(R.id.queryViewSelectionView).startAnimation(fadeOutAnimation)
    }

    fun showListSearchView() {
        // Opens with the stored values, not with whatever the panel showed last.
        findViewById<ListSearchView>(R.id.queryViewListSearchView).openView(partySize, day, filter)
    }

    fun hideListSearchView() {
        // This runs ListSearchView.closeView, which also fires onClose, so the summary fades back
        // in.
        findViewById<ListSearchView>(R.id.queryViewListSearchView).closeView()
    }
}
