/*
 * Adapter for a run of party sizes from minSize to maxSize inclusive, one item per size, with the
 * current choice drawn as selected. Position and value differ by minSize, so position 0 holds
 * minSize. Tapping an item sets partySize, whose setter redraws every item so that both the old
 * and the new choice update.
 */
package com.alnotec.android.ui.query

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.widgets.ResyTextView

class PartySizeAdapter(private val minSize: Int, private val maxSize: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at 2 whatever the range; a value outside minSize..maxSize leaves no item marked
     * selected.
     */
    private var _partySize = 2
    var partySize : Int
        get() = _partySize
        set(value) {
            _partySize = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_party_size, parent, false)
        return PartySizeAdapter.PartySizeViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The range is inclusive, so minSize 1 and maxSize 6 give 6 items.
        return maxSize - minSize + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val value = getValueForPosition(position)
        (holder as PartySizeAdapter.PartySizeViewHolder).bind(value, partySize == value)
        {
            // Going through the property setter triggers notifyDataSetChanged, so the selected
            // styling moves to the tapped item.
            partySize = it
        }
    }

    /**
     * Inverse of getValueForPosition: with minSize 1, size 4 maps to position 3. There is no
     * bounds check, so a value below minSize gives a negative position.
     */
    fun getPositionForValue(value: Int): Int {
        return value - minSize
    }

    private fun getValueForPosition(position: Int): Int {
        return position + minSize
    }

    class PartySizeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val sizeTextView = itemView.findViewById<ResyTextView>(R.id.partySizeLabel)

        fun bind(value: Int, isSelected: Boolean, listener: ((Int) -> Unit)) {
            sizeTextView.text = value.toString()
            if (isSelected) {
                sizeTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.party_size_selected_text_color))
                sizeTextView.setFont(ResyTextView.EFFRA_BOLD)
                sizeTextView.setBackgroundResource(R.drawable.background_party_size_selected)
                // Only the selected item gets a description: the number followed by the selected
                // string. The else branch clears it so a recycled view does not keep it.
                sizeTextView.contentDescription = sizeTextView.text.toString() + itemView.context.getString(R.string.content_description_selected)
            }
            else {
                sizeTextView.setTextColor(Color.WHITE)
                sizeTextView.setFont(ResyTextView.EFFRA_REGULAR)
                sizeTextView.setBackgroundResource(R.drawable.background_party_size_unselected)
                sizeTextView.contentDescription = null
            }
            // The click listener is set again on every bind, so a recycled view reports the value
            // it now shows.
            itemView.setOnClickListener {
                listener(value)
            }
        }
    }
}
