/*
 * Shows cuisine names as ResyChip chips, one per string, and passes the tapped chip's name to the
 * listener. Each bind sets the chip text and calls gone() on the chip icon.
 */
package com.alnotec.android.ui.search

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.ui.ResyChip

internal class CuisineAdapter(private val cuisines: List<String>,
                              private val listener: ((String) -> Unit)
) : RecyclerView.Adapter<CuisineAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ResyChip(parent.context))
    }

    override fun getItemCount(): Int {
        return cuisines.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder).bind(cuisines.get(position), listener)
    }

    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both ids must exist inside the ResyChip made in onCreateViewHolder, because the lookups
         * run on that view.
         */
        private val name: TextView = itemView.findViewById<TextView>(R.id.resyChipText)
        private val icon: ImageView = itemView.findViewById<ImageView>(R.id.resyChipIcon)

        fun bind(cuisine: String, listener: ((String) -> Unit)) {
            name.text = cuisine
            icon.gone()
            // Set again on each bind, so a recycled chip reports the string it shows now.
            itemView.setOnClickListener { listener.invoke(cuisine) }
        }
    }
}
