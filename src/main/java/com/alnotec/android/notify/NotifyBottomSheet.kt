/*
 * Day-and-time picker for notify requests, inflated from a layout with day pills, a start wheel,
 * an end wheel and a confirm button. Assigning data fills it in: the header, the badge, up to four
 * day pills (today, tomorrow, weekend, requested date) and wheel adapters positioned on any
 * existing notify's times. The two wheel listeners share startTime, endTime and callBacker, and
 * keep the start from passing the end by moving the other wheel after a short delay. The confirm
 * button builds a Notifies from the chosen day and times and hands it to onConfirmClicked, doing
 * nothing until data, a day and both times are set.
 */
package com.alnotec.android.notify

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.models.find.Notify
import com.alnotec.android.utils.date.isSaturday
import com.alnotec.android.utils.expandTouchArea
import com.alnotec.android.widgets.ResyBottomButton
import com.alnotec.android.widgets.ResyTextView
import com.alnotec.android.widgets.wheel.TimeAdapter
import com.super_rabbit.wheel_picker.OnValueChangeListener
import com.super_rabbit.wheel_picker.WheelPicker
import java.util.Calendar
import java.util.Date
import org.joda.time.DateTimeConstants
import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat


// The picker keeps its text paint in a private field, so it is reached via reflection.
private fun WheelPicker.setTypeface(typeface : Typeface) {
    val wheelPickerClass: Class<*> = javaClass
    // getDeclaredField looks only at the runtime class itself and throws NoSuchFieldException if
    // that class declares no such field.
    val textPaintField = wheelPickerClass.getDeclaredField("mTextPaint")
    textPaintField.isAccessible = true
    val textPaint = textPaintField[this] as Paint
    textPaint.typeface = typeface
}

/**
 * Runs operate on each direct child in index order.
 */
fun ViewGroup.forEach(operate: (View) -> Unit) {
    (0 until childCount).forEach { operate(getChildAt(it)) }
}

/**
 * Returns a new Calendar in the default time zone and locale, set to the given instant.
 */
private fun getCal(date: Date): Calendar {
    val cal = Calendar.getInstance()
    cal.time = date
    return cal
}
class NotifyBottomSheet constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  /**
   * Label for any pill that is not TODAY, TOMORROW or WEEKEND.
   */
  val dateFormat = DateTimeFormat.forPattern("MMMM d")

  var startAdapter = TimeAdapter(emptyList())
  var endAdapter = TimeAdapter(emptyList())

  /**
   * Current wheel choices: read by the confirm button and compared against each other by the wheel
   * listeners.
   */
  var startTime: TimeSlot? = null
  var endTime: TimeSlot? = null
  /**
   * Chosen pill kind and date; set by the setter only while still null, afterwards only by pill
   * clicks.
   */
  var dayOfWeek: Pair<DayOfWeek, LocalDate>? = null
  var onConfirmClicked: OnConfirmClicked? = null

  /**
   * Pending wheel correction, kept so that a newer wheel change can cancel it before it runs.
   */
  var callBacker: Runnable? = null

  var data: NotifyBottomSheetData? = null
    set(value) {
      value ?: return

      // Start times exclude the last range
      val takeAmount = value.notifyOption.timeRanges.lastIndex
      // For example, ranges 18:00, 18:30 and 19:00 give start choices 18:00 and 18:30, so the
      // final slot can only be an end. At least one range is needed, since lastIndex is -1 on an
      // empty list.
      startAdapter =
        TimeAdapter(value.notifyOption.timeRanges.subList(0, takeAmount))
      endAdapter = TimeAdapter(value.notifyOption.timeRanges)

      // The set/change wording depends on whether there are existing notifies, and the priority
      // variant on resySelect; the guest count is inserted as a plural phrase.
      val headerId = when {
        value.resySelect && value.existing.isNullOrEmpty() -> R.string.notify_dialog_set_priority_notify
        value.resySelect && !value.existing.isNullOrEmpty() -> R.string.notify_dialog_change_priority_notify_for
        !value.resySelect && value.existing.isNullOrEmpty() -> R.string.notify_dialog_set_a_notify
        !value.resySelect && !value.existing.isNullOrEmpty() -> R.string.notify_dialog_change_notify_for
        else -> R.string.notify_dialog_change_notify_for
      }

      val header: ResyTextView = findViewById(R.id.setANotify)
      header.text = header.resources.getString(
        headerId,
        header.resources.getQuantityString(
          R.plurals.notify_dialog_guest,
          value.numberOfGuests,
          value.numberOfGuests
        )
      )

      val selectBadge: ImageView = findViewById(R.id.selectBadge)
      selectBadge.visibility = if (value.resySelect) View.VISIBLE else View.GONE

      listOf<WheelPicker>(
        findViewById(R.id.pickerStart),
        findViewById(R.id.pickerEnd)
      ).forEach { picker ->
        ResourcesCompat.getFont(context, R.font.effra_corp_bd)?.run(picker::setTypeface)
      }

      val today = DayOfWeek.TODAY to LocalDate.now()
      val tomorrow = DayOfWeek.TOMORROW to LocalDate.now().plusDays(1)
      // Joda weeks run Monday to Sunday: on a Sunday the coming weekend lies in next week.
      val weekend = DayOfWeek.WEEKEND to LocalDate.now().let { if (it.dayOfWeek == DateTimeConstants.SUNDAY) it.plusWeeks(1) else it }.withDayOfWeek(DateTimeConstants.FRIDAY)
      val todayAndTomorrowRange = mutableListOf(today, tomorrow)
      val dayOfYear = value.date.dayOfYear
      // Dates are compared by day of year; the requested date gets its own FUTURE pill only when
      // it is neither today nor tomorrow.
      val dateInRange = listOf(today, tomorrow).any { (_, it) -> it.dayOfYear == dayOfYear }

      // On a Saturday, withDayOfWeek(FRIDAY) would land on yesterday, so no weekend pill is
      // offered.
      if (!today.second.isSaturday()) todayAndTomorrowRange.add(weekend)

      if (!dateInRange) {
        todayAndTomorrowRange.add(DayOfWeek.FUTURE to value.date)
        if (todayAndTomorrowRange.size > 1) {
          // For example, on a Monday with a Wednesday request, the pills run today, tomorrow,
          // Wednesday, weekend Friday.
          todayAndTomorrowRange.sortBy { (_, date) -> date }
        }
      }

      val listTomorrowDefault = todayAndTomorrowRange.toList()

      val pillContainer: ConstraintLayout = findViewById(R.id.pillContainer)

      var daySet = false
      // Pills are matched to list entries by child index; children beyond the list are hidden, and
      // non-TextView children are skipped but still take up an index.
      for (i in 0 until pillContainer.childCount) {
        val child = pillContainer.getChildAt(i) as? TextView ?: continue
        val rangePair =
          listTomorrowDefault.getOrNull(findViewById<ConstraintLayout>(R.id.pillContainer).indexOfChild(child))
        if (rangePair == null) {
          child.gone()
          continue
        }

        // When existing notifies are present, only the first pill whose date equals the requested
        // date stays visible.
        if (value.existing.isNullOrEmpty().not() && (daySet || value.date != rangePair.second)) {
          child.gone()
        }

        // Preselects the requested date's pill only if no day was chosen yet, so a repeated
        // assignment keeps the earlier choice.
        if (value.date == rangePair.second && dayOfWeek == null) {
          child.isSelected = value.date == rangePair.second
          dayOfWeek = rangePair
          daySet = true
        }

        // A tap selects this pill, records its day, and clears the selection on every other child
        // of the container.
        child.setOnClickListener {
          it.isSelected = true

          dayOfWeek = rangePair

          // Deselect the other pills
          for (j in 0 until pillContainer.childCount) {
            val dayPill = pillContainer.getChildAt(j)
            if (dayPill == it) continue

            dayPill.isSelected = false
          }
        }

        // Enlarge the pill's touch target
        child.expandTouchArea()

        // TODAY, TOMORROW and WEEKEND use fixed strings; any other kind shows the requested date
        // formatted with dateFormat.
        val remappedDayOfWeek = when (rangePair.first) {
          DayOfWeek.TOMORROW -> R.string.notify_dialog_tomorrow
          DayOfWeek.TODAY -> R.string.notify_dialog_today
          DayOfWeek.WEEKEND -> R.string.notify_dialog_weekend
          else -> null
        }?.let(child.resources::getString) ?: dateFormat.print(value.date)

        child.text = remappedDayOfWeek
      }

      // The first existing notify seeds the start wheel and the last one seeds the end wheel.
      val firstExisting: Notify? = value.existing?.firstOrNull()
      val lastExisting: Notify? = value.existing?.lastOrNull()

      listOf<WheelPicker>(
        findViewById(R.id.pickerStart),
        findViewById(R.id.pickerEnd)
      ).forEach { picker ->
        when (picker) {

          // The wheel is identified by comparing it with the view found for each id.
          findViewById<WheelPicker>(R.id.pickerStart) -> {
            val startWheel = findViewById<WheelPicker>(R.id.pickerStart)
            startWheel.adapter = startAdapter
            // With no slot matching the existing start, the slot is the first range and the wheel
            // goes to position 0.
            val (slot, index) = if (firstExisting != null) {
              startAdapter.ranges.find {
                it.hour == firstExisting.startLocalTime.hourOfDay &&
                    it.minute == firstExisting.startLocalTime.minuteOfHour
              }.let { (it ?: startAdapter.ranges.firstOrNull()) to (startAdapter.strToPosition[it?.asString] ?: 0) }
            } else {
              startAdapter.ranges.firstOrNull() to 0
            }
            startTime = slot
            index?.run(startWheel::scrollTo)
          }

          findViewById<WheelPicker>(R.id.pickerEnd) -> {
            val endWheel = findViewById<WheelPicker>(R.id.pickerEnd)
            endWheel.adapter = endAdapter
            val (slot, index) = if (lastExisting != null) {
              endAdapter.ranges.find {
                it.hour == lastExisting.endLocalTime.hourOfDay &&
                    it.minute == lastExisting.endLocalTime.minuteOfHour
              }.let { it to (endAdapter.strToPosition[it?.asString] ?: endAdapter.ranges.lastIndex) }
            } else {
              // With no existing notify, the end defaults to the last slot, e.g. 19:00 in the
              // three-range example.
              endAdapter.ranges.lastOrNull() to endAdapter.ranges.lastIndex
            }
            endTime = slot
            index?.run(endWheel::scrollTo)
          }

        }

        findViewById<ResyBottomButton>(R.id.notifyConfirm).setSelect(value.resySelect)

        field = value
      }
    }

  /**
   * When a new start lies after the current end, the end wheel is moved to the same slot 150 ms
   * later. Any pending correction is removed first, so only the latest one runs.
   */
  val startListener = object : OnValueChangeListener {

    override fun onValueChange(picker: WheelPicker, oldVal: String, newVal: String) {
      val timeRange = startAdapter.getTimeRange(newVal)
      startTime = timeRange
      endTime?.let { existingEnd ->
        if (timeRange > existingEnd) {
          callBacker?.let { removeCallbacks(it) }
          callBacker = Runnable {
            endTime = timeRange
            findViewById<WheelPicker>(R.id.pickerEnd).smoothScrollTo(
              endAdapter.ranges.indexOf(
                timeRange
              )
            )
          }
          postDelayed(callBacker, 150)
        }
      }
    }
  }

  /**
   * This mirrors startListener: an end earlier than the current start pulls the start wheel to
   * that slot after the same delay, replacing any pending correction.
   */
  val endListener = object : OnValueChangeListener {

    override fun onValueChange(picker: WheelPicker, oldVal: String, newVal: String) {
      val timeRange = endAdapter.getTimeRange(newVal)
      endTime = timeRange
      startTime?.let { existingStart ->
        if (timeRange < existingStart) {
          callBacker?.let { removeCallbacks(it) }
          callBacker = Runnable {
            startTime = timeRange
            findViewById<WheelPicker>(R.id.pickerStart).smoothScrollTo(
              startAdapter.ranges.indexOf(
                timeRange
              )
            )
          }
          postDelayed(callBacker, 150)
        }
      }
    }
  }

  init {
    // The layout is inflated into this view first, so every findViewById below and in the setter
    // resolves inside it.
    View.inflate(context, R.layout.layout_notify, this)
    findViewById<WheelPicker>(R.id.pickerStart).setOnValueChangeListener(startListener)
    findViewById<WheelPicker>(R.id.pickerEnd).setOnValueChangeListener(endListener)

    findViewById<ResyBottomButton>(R.id.notifyConfirm).setOnClickListener {
      val data: NotifyBottomSheetData = data ?: return@setOnClickListener
      val dayRange: Pair<DayOfWeek, LocalDate> = dayOfWeek ?: return@setOnClickListener
      val end = endTime ?: return@setOnClickListener
      val start = startTime ?: return@setOnClickListener
      // A start past midnight of the option's day moves the pill date on as many days. The TODAY
      // and WEEKEND pills always keep their own date.
      val selectedDate = if (dayRange.first !in listOf(
          DayOfWeek.TODAY,
          DayOfWeek.WEEKEND
        )
      ) {
        // The shift is the number of days from the option's min date to the start slot's date. For
        // example, a min of 23:00 Monday and a start of 00:30 Tuesday give one day, so a TOMORROW
        // pill for Tuesday becomes Wednesday.
        dayRange.second.plusDays(Days.daysBetween(data.notifyOption.min.toLocalDate(), start.localDateTime.toLocalDate()).days)
      } else {
        dayRange.second
      }
      (when (dayRange.first) {
        // A WEEKEND choice yields two notifies, for the Friday and the following Saturday.
        DayOfWeek.WEEKEND -> listOf(selectedDate, selectedDate.plusDays(1))
        else -> listOf(selectedDate)
      }).map {
        // Each date becomes one NotifyData carrying the same guest count, venue, meal type, pill
        // kind and times.
        NotifyData(
          num_seats = data.numberOfGuests,
          date = it,
          venue_id = data.venue.resyId,
          dayOfWeek = dayRange.first,
          mealType = data.mealType,
          startTime = start,
          endTime = end
        )
      }.run(::Notifies).also { onConfirmClicked?.onConfirmClicked(it) }

    }
  }

  private fun loadTypeface(path: String): Typeface? {
    var tf: Typeface? = null
    try {
      tf = Typeface.createFromAsset(context.assets, path)
    } catch (e: RuntimeException) {
      Log.i(ResyTextView.TAG, "Could not create typeface")
    }
    return tf
  }

  /**
   * Receives the Notifies built when confirm is pressed; unset means the result is dropped.
   */
  interface OnConfirmClicked {

    fun onConfirmClicked(notifies: Notifies)
  }
}
