/*
 * Shows each safety category as a square icon. onCreateViewHolder builds a bare ImageView sized
 * from a dimension resource, and onBindViewHolder sets the drawable that icony resolves for the
 * category at that position. The diff callback treats items with the same id as the same row and
 * compares hash codes to decide whether a row must be rebound.
 */
package com.alnotec.android.venue

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.R
import com.alnotec.android.models.SafetyCategory
import com.alnotec.android.models.icony
import com.alnotec.android.ui.favorite.BaseViewHolder

class SafetyAdapter : ListAdapter<SafetyCategory, BaseViewHolder>(CALLBACK) {


    companion object {
        val CALLBACK = object : DiffUtil.ItemCallback<SafetyCategory>() {
            override fun areItemsTheSame(oldItem: SafetyCategory, newItem: SafetyCategory): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: SafetyCategory,
                newItem: SafetyCategory
            ): Boolean {
                // Contents count as unchanged whenever the two hash codes are equal; no other
                // field is compared here.
                return oldItem.hashCode() == newItem.hashCode()
            }

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        val view = ImageView(parent.context)
        val dimension =
            view.resources.getDimension(R.dimen.reservation_button_partial_width).toInt()

        // Width and height use the same dimension, so every cell is square.
        view.layoutParams = ViewGroup.MarginLayoutParams(dimension, dimension)


        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val view = holder.itemView
        val safetyCategory = getItem(position)
        val icon = safetyCategory.icony(view.context)

        // Holders from onCreateViewHolder always carry an ImageView, so this guard only lets
        // setImageResource run on that view.
        if (view is ImageView) {
            view.setImageResource(icon)
        }
    }
}
