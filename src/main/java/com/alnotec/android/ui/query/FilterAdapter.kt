/*
 * Builds the list of filters offered for the chosen day from the fixed filters list. The list
 * starts with a catch-all entry, and weekday rules and, for today, end-time rules decide which
 * other filters stay. Setting day or filter rebuilds currentFilters against the current clock and
 * redraws every row. A row is selected when its key equals filter, or when filter is null and the
 * row is the first one. Clicking a row writes filter, which starts the rebuild again.
 */
package com.alnotec.android.ui.query

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.data.local.config.SearchFilter
import com.alnotec.android.utils.DateFormatUtil
import org.joda.time.DateTimeConstants
import org.joda.time.LocalDate
import org.joda.time.LocalTime

class FilterAdapter(val filters: List<SearchFilter>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var day: LocalDate = LocalDate.now()
        set(value) {
            field = value
            buildFilters()
            notifyDataSetChanged()
        }

    var filter: String? = null
        set(value) {
            field = value
            buildFilters()
            notifyDataSetChanged()
        }

    /**
     * The list starts empty, so getItemCount is 0 until day or filter has been set at least once.
     */
    private var currentFilters = ArrayList<SearchFilter>()

    /**
     * Returns the index of the last entry whose key matches, or -1 when none does.
     */
    fun getPositionForValue(searchFilter: String?): Int? {
        // The result is never null even though the return type is Int?.
        var index = -1
        currentFilters.filter { filter ->
            filter.key == searchFilter
        }.forEach { filter ->
            index = currentFilters.indexOf(filter)
        }
        return index
    }

    private fun buildFilters() {
        // Today is judged by the device's current date at the time of the rebuild.
        var isToday = (day == LocalDate.now())
        val dayOfWeek = day.dayOfWeek
        val isWeekend = dayOfWeek == DateTimeConstants.SATURDAY || dayOfWeek == DateTimeConstants.SUNDAY
        currentFilters = ArrayList()
        // The catch-all is built with SHOW_NOW on today and SHOW_ALL on other days, and bind
        // chooses the today or future label from that key.
        currentFilters.add(SearchFilter("", 0, if(isToday) SHOW_NOW else SHOW_ALL, null, null))
        // Filter 1 is offered only on weekends, filter 3 only on weekdays
        filters.forEach { filter ->
            if(isToday) {
                // A filter with no end time has a null filterEnd, which counts as not passed, so
                // it is kept.
                var filterEnd: LocalTime? = null
                filter.end?.let { filterEnd = DateFormatUtil.getTimeFromString(it)}
                val now = LocalTime.now()
                val closeTimeIsPassed = filterEnd?.isBefore(now) ?: false
                // With an end time of 22:00, a filter is kept at 21:30 and dropped at 22:30. An
                // end time equal to the current time also drops it, because isAfter is false.
                val closeTimeHasNotPassed = filterEnd?.isAfter(now) ?: true
                if(closeTimeHasNotPassed) {
                    if(filter.id == 1 && isWeekend) {
                        currentFilters.add(filter)
                    }
                    else if(filter.id == 3 && !isWeekend) {
                        currentFilters.add(filter)
                    }
                    else if(filter.id != 3 && filter.id != 1) {
                        currentFilters.add(filter)
                    }
                }
            }
            else {
                // Days other than today apply the same weekday rule with no time check.
                if(filter.id == 1 && isWeekend) {
                    currentFilters.add(filter)
                }
                else if(filter.id == 3 && !isWeekend) {
                    currentFilters.add(filter)
                }
                else if(filter.id != 3 && filter.id != 1) {
                    currentFilters.add(filter)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_filter, parent, false)
                    .run { FilterViewHolder(this) }

    override fun getItemCount(): Int = currentFilters.size

    companion object {
        const val SHOW_ALL = "all"
        const val SHOW_NOW = "now"
    }

    /**
     * If filter holds a key that is no longer in the list, for example after a day change removed
     * it, then no row is shown as selected.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FilterViewHolder).bind(currentFilters[position], currentFilters[position].key == filter || filter == null && position == 0, listener = { selectedFilter ->
            filter = selectedFilter
        })
    }

    class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val filterTextView = itemView.findViewById<TextView>(R.id.filterLabel)
        /**
         * Set again on every bind, because the holder is recycled between the catch-all row and
         * real filters.
         */
        private var isNullFilter = false

        fun bind(searchFilter: SearchFilter, isSelected: Boolean, listener: (String?) -> Unit) {
            // A row with a blank display counts as the catch-all and gets a label resource instead
            // of its own text.
            if(!searchFilter.display.isBlank()) {
                filterTextView.text = searchFilter.display.capitalize()
                isNullFilter = false
            }
            else {
                isNullFilter = true
                filterTextView.setText(
                        when(searchFilter.key) {
                            // SHOW_NOW shows the today label, and every other key shows the future
                            // label.
                            SHOW_NOW -> R.string.all_label_today
                            else -> R.string.all_label_future
                        }
                )
            }

            if (isSelected) {
                filterTextView.typeface = ResourcesCompat.getFont(itemView.context, R.font.effra_corp_bd)
                filterTextView.alpha = 1f
                filterTextView.contentDescription = "${filterTextView.text} ${itemView.context.getString(R.string.content_description_selected)}"
            }
            else {
                // Unselected rows drop back to regular weight and 0.8 alpha, and clear any
                // accessibility text left from an earlier bind.
                filterTextView.typeface = ResourcesCompat.getFont(itemView.context, R.font.effra_corp_rg)
                filterTextView.alpha = 0.8f
                filterTextView.contentDescription = null
            }

            itemView.setOnClickListener {
                // Picking the catch-all clears the filter to null, which selects row 0 through the
                // null rule in onBindViewHolder.
                if(isNullFilter) {
                    listener(null)
                }
                else {
                    listener(searchFilter.key)
                }

            }
        }
    }
}
