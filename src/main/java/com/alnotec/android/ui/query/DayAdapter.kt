/*
 * Shows one row per day for leadTime consecutive days starting today, and marks the row whose date
 * equals day. A row's position is its offset in days from today. Binding turns the position into a
 * date. A click turns the position back into a date, stores it in day (which redraws all rows) and
 * then passes it to updateListener. Setting day from outside does not call updateListener.
 */
package com.alnotec.android.ui.query

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.utils.DateFormatUtil
import com.alnotec.android.widgets.ResyTextView
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.LocalDate

class DayAdapter(
        val context: Context,
        val leadTime: Int,
        val updateListener: (LocalDate) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var day: LocalDate = LocalDate.now()
        set(value) {
            field = value
            // Rebinds every row, so the old row loses the bold style and the new row gets it.
            notifyDataSetChanged()
        }

    /**
     * Counts days from today, so a date three days ahead gives 3. A past date gives a negative
     * number, and a date at or beyond leadTime gives a value at or above getItemCount.
     */
    fun getPositionForValue(searchDay: LocalDate): Int? {
        return Days.daysBetween(LocalDate.now(), searchDay).days
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            LayoutInflater.from(context)
                    .inflate(R.layout.list_item_day, parent, false)
                    .run { DayViewHolder(this) }

    /**
     * A leadTime of zero or less leaves the list empty.
     */
    override fun getItemCount(): Int = leadTime

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 2 is the day after tomorrow. The check against day uses the LocalDate, so the
        // time of day plays no part.
        val date = DateTime.now().plusDays(position)
        (holder as DayViewHolder).bind(position, DateFormatUtil.getDayFromDateTime(context, date), date.toLocalDate() == day) {
            // The date is computed again from today's date at click time, and day is stored before
            // the listener runs.
            day = LocalDate.now().plusDays(it)
            updateListener(day)
        }
    }

    class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val dayTextView = itemView.findViewById<ResyTextView>(R.id.dayLabel)

        fun bind(position: Int, day: String, isSelected: Boolean, listener: (Int) -> Unit) {
            dayTextView.text = day

            // A selected row is bold and fully opaque, and its accessibility text adds the
            // selected string to the day label.
            if (isSelected) {
                dayTextView.setFont(ResyTextView.EFFRA_BOLD)
                dayTextView.alpha = 1f
                dayTextView.contentDescription = "${dayTextView.text} ${itemView.context.getString(R.string.content_description_selected)}"
            }
            else {
                // Every field is reset here because recycled holders keep values from the row they
                // showed before.
                dayTextView.setFont(ResyTextView.EFFRA_REGULAR)
                dayTextView.alpha = 0.8f
                dayTextView.contentDescription = null
            }

            itemView.setOnClickListener {
                listener(position)
            }
        }
    }
}
