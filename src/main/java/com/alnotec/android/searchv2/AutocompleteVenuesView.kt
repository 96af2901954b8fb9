/*
 * Shows venue autocomplete results in a black-backed list. bind hands each new list to the
 * adapter, and onPlaceClick forwards taps on a venue to the caller. Visibility changes wait for
 * the list's item animations to finish.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.data.remote.SearchVenueV4
import com.alnotec.android.ui.favorite.SpaceItemDecoration
import kotlinx.android.synthetic.main.view_autocomplete_locations.view.*

class AutocompleteVenuesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    val adapter: AutocompleteVenuesAdapter = AutocompleteVenuesAdapter()

    // Setting this also pushes the callback into the adapter, so both hold the same handler once
    // it has been assigned.
    var onPlaceClick: (SearchVenueV4) -> Unit = {}
        set(value) {
            field = value
            adapter.onVenueClicked = value
        }

    init {
        inflate(context, R.layout.view_autocomplete_locations, this)
        setBackgroundResource(R.color.black)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpaceItemDecoration(resources.getDimension(R.dimen.spacing_16dp)))
    }

    fun bind(data: List<SearchVenueV4>) {
        adapter.submitList(data)
    }

    // Applies the visibility change only once running item animations have finished.
    override fun setVisibility(visibility: Int) {
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // isRunning calls the listener right away when nothing is animating, and otherwise
            // when the running animations end.
            itemAnimator.isRunning(RecyclerView.ItemAnimator.ItemAnimatorFinishedListener { super.setVisibility(visibility) })
        } else {
            super.setVisibility(visibility)
        }
    }
}
