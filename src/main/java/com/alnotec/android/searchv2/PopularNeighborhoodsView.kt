/*
 * Shows a titled list of neighborhoods, with a near-me entry placed first when location permission
 * is granted. Click callbacks assigned to this view are passed on to the adapter. Each bind call
 * rebuilds and resubmits the whole list.
 */
package com.alnotec.android.searchv2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alnotec.android.R
import com.alnotec.android.data.remote.NeighborhoodV4
import com.alnotec.android.ui.favorite.SpaceItemDecoration
import kotlinx.android.synthetic.main.view_search_collection.view.*

class PopularNeighborhoodsView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    val adapter = NeighborhoodsAdapter()
    var onNeighborhoodClicked: (NeighborhoodV4) -> Unit = {}
        set(value) {
            field = value
            adapter.neighborhoodClicked = value
        }
    var nearMeClicked: () -> Unit = {}
        set(value) {
            field = value
            adapter.nearMe = value
        }

    init {
        inflate(context, R.layout.view_search_collection, this)
        header.setText(R.string.popular_neighborhoods)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                end = resources.getDimension(R.dimen.spacing_10dp)
            )
        )
    }


    fun bind(n: List<NeighborhoodV4>) {
        // Copies the input so that inserting the near-me entry never changes the caller's list.
        val list = n.toMutableList()
        // Permission is checked on every bind, so a permission granted later shows the near-me
        // entry on the next call.
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            val nearMe = resources.getString(R.string.location_near_me)
            list.add(0, NeighborhoodV4(nearMe))
        }
        adapter.submitList(list)
        // The header hides when exactly one entry is left. For example, an empty n with permission
        // gives size 1 (just near-me), while two neighborhoods without permission gives size 2 and
        // keeps it visible.
        header.visibility = if (list.size == 1) View.GONE else View.VISIBLE
    }
}
