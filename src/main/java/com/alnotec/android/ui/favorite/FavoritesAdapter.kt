/*
 * Shows each entry of a FavoritesData list as a FavoriteVenueItemView row and hands every row the
 * same favorite callback when it binds.
 */
package com.alnotec.android.ui.favorite

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class FavoritesAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Read only at bind time, so a new value reaches only rows bound after it is set.
     */
    var onFavorited: FavoriteVenueItemView.OnFavorited? = null

    var data: FavoritesData = FavoritesData()
        set(value) {
            field = value
            // Any assignment redraws every row, with no diffing.
            notifyDataSetChanged()
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = FavoriteVenueItemView(parent.context)
        return BaseViewHolder(view.apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    override fun getItemCount(): Int = data.data.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val venue = holder.itemView
        // Only FavoriteVenueItemView rows are created, so this check always passes; it lets bind
        // be called without a cast.
        if (venue is FavoriteVenueItemView) {
            venue.bind(data.data[position], onFavorited)
        }
    }
}
