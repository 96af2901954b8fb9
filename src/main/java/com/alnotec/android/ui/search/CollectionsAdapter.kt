/*
 * Shows a list of CollectionRaw items as chips in a RecyclerView. Each chip is a ResyChip created
 * in code and filled by CollectionsViewHolder.bind. The adapter gives every row the same
 * selectColor and click listener. bind sets the icon URL and short name, sends a tap back with the
 * whole collection, and picks the row's colors by whether its type_id equals SELECT_TYPE_ID.
 */
package com.alnotec.android.ui.search

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.alnotec.android.R
import com.alnotec.android.data.remote.model.collections.CollectionRaw
import com.alnotec.android.ui.ResyChip
import com.alnotec.android.ui.svgurlimageview.SvgUrlImageView

internal class CollectionsAdapter(val items: List<CollectionRaw>,
                                  private val selectColor: Int,
                                  private val listener: ((CollectionRaw) -> Unit)) : RecyclerView.Adapter<CollectionsAdapter.CollectionsViewHolder>() {
    companion object {
        /**
         * The type_id that bind checks to give a row selectColor instead of the default colors.
         */
        const val SELECT_TYPE_ID = 6
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionsViewHolder {
        return CollectionsViewHolder(ResyChip(parent.context))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CollectionsViewHolder, position: Int) {
        (holder).bind(items.get(position), selectColor, listener)
    }

    internal class CollectionsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both lookups need a ResyChip whose content has views with these ids. They run once per
         * holder, not once per bind.
         */
        private val icon: SvgUrlImageView = itemView.findViewById<SvgUrlImageView>(R.id.resyChipIcon)
        private val name: TextView = itemView.findViewById<TextView>(R.id.resyChipText)
        /**
         * Read once, before any bind changes the color. A recycled holder that last showed a
         * select collection gets these original colors back in the else branch.
         */
        private val defaultTextColors: ColorStateList = name.textColors
        private var collectionId: Int = 0
        private var collectionName = ""

        fun bind(collection: CollectionRaw, selectColor: Int, listener: ((CollectionRaw) -> Unit)) {
            icon.setSvgUrl(collection.info.image)
            collectionId = collection.id
            collectionName = collection.info.short_name
            name.text = collectionName
            // Set again on every bind, so a recycled chip reports the collection it shows now, not
            // an earlier one.
            itemView.setOnClickListener { listener.invoke(collection) }
            // Select collections get both text and icon in selectColor; all others keep the chip's
            // default text color and get a white icon tint.
            if (collection.info.type_id == SELECT_TYPE_ID) {
                name.setTextColor(selectColor)
                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(selectColor))
            }
            else{
                name.setTextColor(defaultTextColors)
                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(Color.WHITE))
            }
        }
    }
}
