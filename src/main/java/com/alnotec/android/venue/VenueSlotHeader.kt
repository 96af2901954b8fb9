/*
 * Fills a venue booking header with the venue name, party size, a view-all link and the chosen
 * slot's type, service period and time. Construction inflates the layout and fetches
 * BookVenueViewModel from the host activity. bind then copies one VenueViewData into the child
 * views, and Slot.timeDesc supplies a relative day label for the time.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.alnotec.android.R
import com.alnotec.android.data.remote.model.localDateTime
import com.alnotec.android.models.find.Slot
import com.alnotec.android.utils.expandTouchArea
import kotlinx.android.synthetic.main.view_venue_slot_header.view.*
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.koin.androidx.viewmodel.ext.android.getViewModel

class VenueSlotHeader(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    val viewModel: BookVenueViewModel

    init {
        inflate(context, R.layout.view_venue_slot_header, this)
        // The cast requires a FragmentActivity context, and goBack then acts on that activity's
        // view model.
        viewModel = (context as FragmentActivity).getViewModel()
    }

    fun bind(it: VenueViewData) {
        venueName.text = it.venue.name
        peopleAbbr.text = resources.getString(R.string.restaurant_detail_count_label_text)
        people.text = it.participants.toString()
        // A false flag removes the link from layout through the helper below, rather than just
        // hiding it.
        viewAllAvailability.visibility = it.showViewAll.visibility
        viewAllAvailability.setOnClickListener {
            viewModel.goBack()
        }
        viewAllAvailability.expandTouchArea()
        // Without a selected slot these views keep whatever an earlier bind set.
        it.selectedSlot?.let { slot ->
            type.text = slot.type
            type.setTextColor(slot.fontColor)
            type.setBackgroundColor(slot.backgroundColor)
            servicePeriod.setTextColor(slot.fontColor)
            servicePeriod.setBackgroundColor(slot.backgroundColor)
            servicePeriod.text = slot.servicePeriodName

            time.text =
                slot.startTime?.localDateTime?.let { dateTime ->
                    resources.getString(
                        R.string.slot_time_perdiod, DateTimeFormat.forPattern(
                            resources.getString(R.string.venue_slot_time)
                        ).print(dateTime), slot.timeDesc(context)
                    )
                }
        }
    }
}

fun Slot.timeDesc(context: Context): String {
    val now = LocalDate.now()
    // Callers must pass a slot that has a start time, as bind does.
    val dateTime = this.startTime!!.localDateTime
    return when {
        // Slots later than 16:59 today count as "tonight"
        (now == dateTime.toLocalDate() && dateTime.hourOfDay > 16) -> context.getString(R.string.date_indicator_tonight)

        // Reached only for today's slots before 17:00, so 10:00 gives today while 18:30 gives
        // tonight.
        now == dateTime.toLocalDate() -> context.getString(R.string.date_indicator_today)

        // Dates after tomorrow fall through to a full formatted date.
        now.plusDays(1) == dateTime.toLocalDate() -> context.getString(R.string.date_indicator_tomorrow)

        else -> DateTimeFormat.forPattern(context.getString(R.string.slot_month_day_year_time))
            .print(dateTime)

    }
}

private val Boolean.visibility
    get() = if (this) View.VISIBLE else View.GONE
