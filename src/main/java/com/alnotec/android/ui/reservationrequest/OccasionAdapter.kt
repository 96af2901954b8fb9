/*
 * Lists occasion strings as rows that each carry a toggle, and tracks at most one selected
 * occasion. Tapping a row or its toggle calls updateSelection, which records the choice, clears it
 * if it is not in the list, and rebinds every row so the toggles match.
 */
package com.alnotec.android.ui.reservationrequest

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alnotec.android.R
import com.alnotec.android.inflate
import com.alnotec.android.widgets.ResyTextView
import com.alnotec.android.widgets.ResyToggle

class OccasionAdapter(
    private val occasions: List<String>
) : RecyclerView.Adapter<OccasionAdapter.ViewHolder>() {

    /**
     * Readable from outside but set only through updateSelection; null means nothing is chosen.
     */
    var selection: String? = null
        private set

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            parent.inflate(
                R.layout.list_item_occasion
            )
        )
    }

    override
    fun getItemCount() = occasions.size

    override
    fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows are matched to the selection by string equality, so a string repeated in the list
        // would show as selected in every row that holds it.
        holder.bind(occasions[position], occasions[position] == selection) { datum ->
            updateSelection(datum)
        }
    }

    /**
     * With occasions ["Birthday", "Anniversary"], "Birthday" is kept and true is returned, while
     * "Graduation" or null leaves selection null and returns false. Tapping an already selected
     * row selects it again rather than clearing it.
     */
    fun updateSelection(selection: String?): Boolean {
        this.selection = selection
        var isReservationOccasionValid = false
        occasions.forEach {
            if (selection != null && it == selection)
                isReservationOccasionValid = true
        }
        if (!isReservationOccasionValid)
            this.selection = null
        // Rebinds all rows because the previously selected row must also lose its checked state.
        notifyDataSetChanged()
        return isReservationOccasionValid
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: String, isSelected: Boolean, listener: (String) -> Unit) = with(itemView) {
            findViewById<ResyTextView>(R.id.itemOccasionLabel).text = item
            findViewById<ResyToggle>(R.id.itemOccasionToggle).isToggleSelected(isSelected)
            val itemLabel = findViewById<ResyTextView>(R.id.itemOccasionLabel).text
            val accessibilityLabel =
                findViewById<ResyToggle>(R.id.itemOccasionToggle).context.getString(R.string.accessibility_reservation_occasion_radio_button_label)
            val state = when (isSelected) {
                true -> findViewById<ResyToggle>(R.id.itemOccasionToggle).context.getString(R.string.accessibility_reservation_occasion_radio_button_checked)
                else -> findViewById<ResyToggle>(R.id.itemOccasionToggle).context.getString(R.string.accessibility_reservation_occasion_radio_button_not_checked)
            }
            // A screen reader reads the label, the radio button text and the checked or
            // not-checked text together as one description.
            findViewById<ResyTextView>(R.id.itemOccasionLabel).contentDescription =
                "$itemLabel $accessibilityLabel $state"
            setOnClickListener { listener(item) }
            findViewById<ResyToggle>(R.id.itemOccasionToggle).setOnToggleListener { listener(item) }
        }
    }
}
