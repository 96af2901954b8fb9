/*
 * Bottom panel that pairs a party-size selector with a day-and-filter selector and reports the
 * chosen values to a listener. Its properties and setters forward straight to the two child views,
 * so it keeps no copy of party size, day or filter itself. openView seeds both children and then
 * opens the base panel. performAction reads the current values back from the children and passes
 * them to doSearch. closeView tells the listener onClose after the base close has run.
 */
package com.alnotec.android.ui.query

import android.content.Context
import android.util.AttributeSet
import com.alnotec.android.data.local.config.SearchFilter
import com.alnotec.android.ui.ResyBaseBottomView
import org.joda.time.LocalDate

class ListSearchView constructor(context: Context, attrs: AttributeSet? = null) : ResyBaseBottomView(context, attrs) {

    /**
     * Both children are built in code during property initialization, which runs before the init
     * block that attaches them.
     */
    private val partySizeSelector = PartySizeSelectorView(context)
    private val dayFilterComboSelector = DayFilterComboView(context)

    var listSearchViewListener : ListSearchViewListener? = null

    /**
     * Until setPartyRange has been called, the selector has no adapter, so reading gives 2 and
     * writing is dropped.
     */
    var partySize : Int
        get() = partySizeSelector.partySize
        set(value) {
            partySizeSelector.partySize = value
        }
    var day : LocalDate
        get() = dayFilterComboSelector.day
        set(value) { dayFilterComboSelector.day = value }

    var filter : String?
        get() = dayFilterComboSelector.filter
        set(value) { dayFilterComboSelector.filter = value }

    fun setLeadTime(leadTime: Int) {
        dayFilterComboSelector.setLeadTime(leadTime)
    }

    fun setFilters(filters: List<SearchFilter>?) {
        dayFilterComboSelector.setFilters(filters)
    }

    fun setPartyRange(minSize: Int, maxSize: Int) {
        partySizeSelector.setPartyRange(minSize, maxSize)
    }

    init {
        addContentView(partySizeSelector)
        addContentView(dayFilterComboSelector)
    }

    fun openView(partySize: Int, day: LocalDate, filter: String?) {
        partySizeSelector.partySize = partySize
        dayFilterComboSelector.day = day
        dayFilterComboSelector.filter = filter
        super.openView()
    }

    override fun closeView() {
        super.closeView()
        listSearchViewListener?.onClose()
    }

    override fun performAction() {
        super.performAction()
        // The values are read from the children after the base performAction has run.
        listSearchViewListener?.doSearch(partySizeSelector.partySize, dayFilterComboSelector.day, dayFilterComboSelector.filter)
    }

    interface ListSearchViewListener {
        fun doSearch(partySize: Int, day: LocalDate, filter: String?)
        fun onClose()
    }
}
