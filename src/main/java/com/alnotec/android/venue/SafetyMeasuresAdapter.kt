/*
 * Lists a venue's safety information as a mix of category blocks and a link row, picking the row
 * view from each SafetyPres type. getItemViewType returns the type's ordinal, onCreateViewHolder
 * maps that ordinal back to a view class, and onBindViewHolder binds according to the view's
 * class.
 */
package com.alnotec.android.venue

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.ui.favorite.BaseViewHolder

class SafetyMeasuresAdapter : ListAdapter<SafetyPres, BaseViewHolder>(CALLBACK) {
    companion object {
        val CALLBACK = object : DiffUtil.ItemCallback<SafetyPres>() {
            override fun areItemsTheSame(oldItem: SafetyPres, newItem: SafetyPres): Boolean {
                // Link rows carry a null category, so two link rows match on null ids, and a link
                // row never matches a category row because their types differ.
                return oldItem.category?.id == newItem.category?.id && oldItem.type == newItem.type
            }

            override fun areContentsTheSame(oldItem: SafetyPres, newItem: SafetyPres): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // An ordinal other than CATEGORY or LINK gets an empty placeholder View, which
        // onBindViewHolder leaves unbound.
        val view: View = when (viewType) {
            SafetyPresType.CATEGORY.ordinal -> SafetyMeasureCategoryView(parent.context)
            SafetyPresType.LINK.ordinal -> SafetyMeasureLinkView(parent.context)
            else -> View(parent.context)
        }

        view.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.MATCH_PARENT,
            ViewGroup.MarginLayoutParams.WRAP_CONTENT
        )
        return BaseViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type.ordinal
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val view = holder.itemView
        val item = getItem(position)

        when (view) {
            is SafetyMeasureCategoryView -> {
                // A category row that arrives without a category makes this throw a
                // NullPointerException.
                view.bind(item.category!!)
            }
            is SafetyMeasureLinkView -> {
                view.bind(item.venue.detail!!)
            }
        }

    }
}
