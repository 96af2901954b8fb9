/*
 * Feeds a list of Location items into CityView rows, and each bind passes the shared cityClicked
 * callback along, so a tap on any row reports that row's Location.
 */
package com.alnotec.android.searchv2

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.data.local.location.Location
import com.alnotec.android.ui.favorite.BaseViewHolder

class CitiesAdapter : ListAdapter<Location, BaseViewHolder>(CuisineDiffCallback) {

    var cityClicked: (Location) -> Unit = {}

    companion object {
        /**
         * Rows are matched by code, and a matched row is redrawn only when its hashCode changes.
         */
        val CuisineDiffCallback: DiffUtil.ItemCallback<Location> = object : DiffUtil.ItemCallback<Location>() {
            override fun areItemsTheSame(oldItem: Location, newItem: Location): Boolean {
                return (oldItem.code == newItem.code)
            }

            override fun areContentsTheSame(oldItem: Location, newItem: Location): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = with(parent.context) {
            // CityView inflates its own layout, so the adapter needs no layout here.
            CityView(this)
        }
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder.itemView as? CityView)?.bind(
                city = currentList[position],
                cityClicked = cityClicked
        )
    }
}
