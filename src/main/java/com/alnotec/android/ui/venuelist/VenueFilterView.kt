/*
 * Shows a horizontally scrolling row inside one LinearLayout: an optional refinement chip, then an
 * optional collection chip, then one VenueFilterToggle per SearchFilter. Any change to filters,
 * refinement or collection rebuilds every child through populateView, so toggles are recreated
 * unselected. All toggles share filterListener, which allows only one selection and maps the
 * tapped display text back to a filter key for venueFilterViewListener. Tapping a chip clears it
 * and calls onRefinementRemoved.
 */
package com.alnotec.android.ui.venuelist

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.view.children
import com.alnotec.android.data.local.config.SearchFilter
import com.alnotec.android.data.local.search.Collection

class VenueFilterView : HorizontalScrollView {

    var filters: List<SearchFilter>? = null
        set(value) {
            field = value
            populateView()
        }

    var venueFilterViewListener: VenueFilterViewListener? = null

    /**
     * This is the scroll view's only direct child; every chip and toggle is added to it.
     */
    private val filterLayout = LinearLayout(context)

    private var refinement: String? = null

    private var collection: Collection? = null

    private val filterListener = object : VenueFilterToggle.OnFilterSelectionChangeListener {
        override fun onChange(display: String, selected: Boolean) {
            // One filter at a time: the tapped toggle shows the requested state, the others none.
            filterLayout.children.filterIsInstance<VenueFilterToggle>().forEach { it.filterSelected = selected && it.display == display }
            if (selected) {
                // If several filters share the same display text, the last one's key wins. If none
                // matches, null is sent, which the outer listener sees the same way as a
                // deselection.
                val key = filters?.lastOrNull { it.display == display }?.key
                venueFilterViewListener?.onFilterSelected(key)
                // This clears only the field and does not rebuild. The refinement chip stays
                // visible until the next populateView, but hasCollectionOrRefinement already stops
                // counting it.
                refinement = null
            } else {
                venueFilterViewListener?.onFilterSelected(null)
            }
        }
    }

    constructor(context: Context) : super(context) {
        filterLayout.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(filterLayout)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        filterLayout.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(filterLayout)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        filterLayout.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(filterLayout)
    }

    /**
     * Rebuilding here discards any toggle selection currently shown.
     */
    fun setRefinement(label: String?) {
        refinement = label
        populateView()
    }

    fun setCollection(collection: Collection?) {
        this.collection = collection
        populateView()
    }

    /**
     * A blank refinement counts as set here, even though populateView draws no chip for it.
     */
    fun hasCollectionOrRefinement(): Boolean {
        return refinement != null || collection != null
    }

    private fun populateView() {
        // Clearing first keeps the order as refinement, then collection, then filters, with no
        // duplicates.
        filterLayout.removeAllViews()

        refinement?.let { refinement ->
            if (refinement.isNotBlank()) {
                RefinementView(context).apply {
                    label = refinement
                    setOnClickListener {
                        // Unlike the collection chip, this only clears the field, so the chip is
                        // not removed until something else triggers a rebuild.
                        this@VenueFilterView.refinement = null
                        this@VenueFilterView.venueFilterViewListener?.onRefinementRemoved()
                    }
                    filterLayout.addView(this)
                }
            }
        }

        collection?.let {
            RefinementView(context).apply {
                // Inside apply, this name resolves to RefinementView.collection, so it styles the
                // chip and does not touch this view's field.
                collection = it
                setOnClickListener {
                    // Going through setCollection rebuilds the row, which removes this chip and
                    // resets toggle selection.
                    this@VenueFilterView.setCollection(null)
                    this@VenueFilterView.venueFilterViewListener?.onRefinementRemoved()
                }
                filterLayout.addView(this)
            }
        }

        filters?.forEach {
            // New toggles start with filterSelected false, whatever was selected before the
            // rebuild.
            VenueFilterToggle(context).apply {
                display = it.display
                onChangeListener = filterListener
                filterLayout.addView(this)
            }
        }
    }

    interface VenueFilterViewListener {
        fun onFilterSelected(filterKey: String?)
        fun onRefinementRemoved()
    }
}
