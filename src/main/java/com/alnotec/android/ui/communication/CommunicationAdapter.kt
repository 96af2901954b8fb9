/*
 * Binds a list of cities to rows that show the city name and one of two toggle images, on or off,
 * according to each item's selected flag. A tap on a row passes that row's item to the listener.
 * updateSelectedCities can rewrite the flags from a list of city ids and then redraw every row.
 */
package com.alnotec.android.ui.communication

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.inflate
import com.alnotec.android.visible
import com.alnotec.android.widgets.ResyTextView

class CommunicationAdapter(private val items: List<CommunicationListItem>, val listener: (CommunicationListItem) -> Unit) :
    RecyclerView.Adapter<CommunicationAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunicationAdapter.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_item_communication))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    /**
     * A null list changes nothing. Otherwise an item is selected exactly when its cityId is in the
     * list, so ids [a, c] over items a, b, c select a and c and clear b; the flags are changed in
     * place on the items given to the constructor.
     */
    fun updateSelectedCities(cities: List<String>?) {
        cities?.let {
            items.forEach { it.selected = cities.contains(it.cityId) }
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: CommunicationListItem, listener: (CommunicationListItem) -> Unit) {
            itemView.findViewById<ResyTextView>(R.id.itemCommunicationLabel).text = item.cityName

            // Both images are set on every bind because a recycled row still holds the previous
            // item's visibility.
            if (item.selected) {
                itemView.findViewById<ImageView>(R.id.itemCommunicationToggleOff).gone()
                itemView.findViewById<ImageView>(R.id.itemCommunicationToggleOn).visible()
            } else {
                itemView.findViewById<ImageView>(R.id.itemCommunicationToggleOff).visible()
                itemView.findViewById<ImageView>(R.id.itemCommunicationToggleOn).gone()
            }

            itemView.setOnClickListener { listener(item) }
        }
    }
}
