package com.alnotec.android.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import com.alnotec.android.ResyApplication
import com.alnotec.android.events.Event
import com.alnotec.android.models.find.Slot
import com.alnotec.android.models.find.Venue

class VenueTableLayout : LinearLayout {

    private var mVenueTables: ArrayList<Slot>? = null

    private var mAllShown = false

    private var mListener: VenueTableButton.OnTableSelectedListener? = null

    // Event for the given venue
    private var mShowEvent = false
    private var venue: Venue? = null

    var eventListener: VenueEventsButton.OnEventsClickedListener? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    private fun addVenueTable(venueTable: Slot) {
        val button = VenueTableButton(context, venueTable, false)
        addView(button)
        // Buttons added before any listener is set get one later from setTableListener.
        if (mListener != null) {
            button.setOnTableSelectedListener(mListener!!)
        }
    }

    /**
     * Sets the table listener to all provided instances of VenueTableButton
     */
    fun setTableListener(listener: VenueTableButton.OnTableSelectedListener?) {
        // Kept so buttons added later also receive this listener.
        mListener = listener
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is VenueTableButton) {
                view.setOnTableSelectedListener(mListener)
            }
        }
    }

    /**
     * Populate available buttons on the layout
     *
     * @param venue        Venue object
     * @param events       List of events
     * @param venueTables  List of all available tables
     * @param shift        Applied filter
     */
    fun addVenueTables(
        venue: Venue,
        events: List<Event>,
        venueTables: ArrayList<Slot>?,
        shift: String?,
        lunchBrunchOnly: Boolean
    ) {
        // Removing old tables. This helps to reset the whole layout whenever
        // a new search or filter is applied
        removeAllViews()

        // Taking care that all Tables were not shown in case of filters
        mAllShown = false

        // Assigning venue reference
        this.venue = venue

        // Adding Event button if applicable
        mShowEvent = events.isNotEmpty()
        if (mShowEvent) {
            val button = VenueEventsButton(context)
            button.venue = venue
            button.onEventsCLicked = eventListener
            addView(
                button,
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }

        var tables = venueTables

        // Applying the shift filter
        if (tables != null && tables.size > 0 && shift != null) {
            val filteredList = ArrayList<Slot>()
            for (i in tables.indices) {
                if (tables[i].matchesFilters(shift)) {
                    filteredList.add(tables[i])
                }
            }
            tables = filteredList
        } else if (lunchBrunchOnly && tables != null) {
            val list = ArrayList<Slot>()
            for (i in tables.indices) {
                // Keeps only slots whose servicePeriod is 1 or 3.
                if (tables[i].servicePeriod == 3 || tables[i].servicePeriod == 1) {
                    list.add(tables[i])
                }
            }
            tables = list
        }

        // saving venue tables - this is required if we want to show all tables at the click of button
        mVenueTables = tables
        if (tables != null) {
            val size = tables.size

            // Only show top two if not in accessibility
            if (!ResyApplication.getInstance().isAccessServiceEnabled()) {
                // Shows at most two tables. For example, 5 tables give 2 buttons and 1 table gives
                // 1.
                val iter = if (size > 2) 2 else size
                for (i in 0 until iter) {
                    addVenueTable(mVenueTables!![i])
                }
            } else {
                // Add all tables
                for (i in 0 until size) {
                    addVenueTableAccessibilityOn(mVenueTables!![i])
                }
            }

            hideExtraLabels()
        }
    }

    /**
     * Populate all venue tables
     */
    fun showAllVenueTables() {
        // Repeat calls do nothing until addVenueTables resets mAllShown.
        if (!mAllShown) {
            mAllShown = true

            // If accessibility service is not enabled show all
            if (!ResyApplication.getInstance().isAccessServiceEnabled()) {
                // Removing all the children before adding every table again
                removeAllViews()

                // Adding all venue tables
                if (mVenueTables != null) {
                    mVenueTables?.forEach { addVenueTable(it) }
                }

            } else {    // If service is enabled then each table is added asynchronously
                // Unlike the other branch, existing children are not removed first; already shown
                // slots are skipped by configId.
                mVenueTables?.forEach { addVenueTableAccessibilityOn(it) }
            }

            // Adding Event button if applicable; with accessibility on, the children were not
            // cleared and the one from addVenueTables stays
            if (mShowEvent && (0 until childCount).none { getChildAt(it) is VenueEventsButton }) {
                val button = VenueEventsButton(context)
                button.venue = venue
                button.onEventsCLicked = eventListener
                // Inserted at index 0, which keeps the events button ahead of the tables.
                addView(
                    button,
                    0,
                    ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }

            // Hide extra labels after populating venue tables
            hideExtraLabels()
        }
    }

    fun highlightSlots(slots: List<Slot>) {
        val slotsSet = slots.toSet()

        val venueTableButtons = ArrayList<VenueTableButton>().apply {
            for (i in 0 until childCount) {
                getChildAt(i)?.let {
                    if (it is VenueTableButton) this.add(it)
                }
            }
        }

        // A slot matches by equality within the given list and must have a startTime.
        val validButtons = venueTableButtons.filter {
            val slot = it.getSlot()

            slot != null && slot.startTime != null && slotsSet.contains(slot)
        }

        validButtons.firstOrNull()?.let { firstButton ->
            val scrollBounds = Rect()

            var parent = firstButton.parent as ViewGroup?

            while(parent != null && parent !is ScrollView) {
                parent = parent.parent as? ViewGroup
            }

            val scrollViewParent = parent as? ScrollView

            scrollViewParent?.let { scrollView ->
                scrollView.getHitRect(scrollBounds)

                // getLocalVisibleRect returns false when no part of the button is visible, so
                // scrolling happens only then.
                if (!firstButton.getLocalVisibleRect(scrollBounds)) {
                    val slotBounds = Rect()
                    scrollView.offsetDescendantRectToMyCoords(firstButton, slotBounds)
                    scrollView.scrollTo(0, slotBounds.top)
                }
            }
        }

        // Every match is highlighted, not only the one scrolled to.
        validButtons.forEach {
            it.highlight()
        }
    }

    /**
     * Shows the service type label only on the first button of each serviceType in child order.
     * For example, types A, A, B give show, hide, show.
     */
    private fun hideExtraLabels() {
        val shownServiceTypes = LinkedHashSet<Any?>()
        for (index in 0 until childCount) {
            val view = getChildAt(index)
            if (view is VenueTableButton) {
                val button = view
                if (!shownServiceTypes.contains(button.serviceType)) {
                    button.showServiceType()
                    shownServiceTypes.add(button.serviceType)
                } else {
                    button.hideServiceType()
                }
            }
        }
    }

    /***
     * Adds a table asynchronously; used when the accessibility service is enabled.
     */
    private fun addVenueTableAccessibilityOn(venueTable: Slot) {
        if (!isVenueTableRepeated(venueTable)) {
            Thread(Runnable {
                // The context must be an AppCompatActivity or this cast throws. The worker thread
                // only posts to the UI thread, so the button is created and added there, in
                // posting order.
                val activity = context as AppCompatActivity
                activity.runOnUiThread {
                    // The same slot may have been posted again before this one landed; notify
                    // slots share a null configId, so they are told apart by the whole slot.
                    if ((0 until childCount).any { (getChildAt(it) as? VenueTableButton)?.getSlot() == venueTable }) return@runOnUiThread
                    val button = VenueTableButton(context, venueTable, false)
                    addView(button)
                    if (mListener != null) {
                        button.setOnTableSelectedListener(mListener!!)
                    }
                    hideExtraLabels()
                }
            }).start()
        }
    }

    /**
     * Compares by configId against every current child, so a slot whose configId is already shown
     * is not added again.
     */
    private fun isVenueTableRepeated(venueTable: Slot?): Boolean {
        var isRepeated = false
        val count = childCount
        if (count > 0) {
            for (i in 0 until count) {
                val button = getChildAt(i) as? VenueTableButton ?: continue
                if (button.getSlot()?.configId == venueTable?.configId) {
                    isRepeated = true
                    break
                }
            }
        }
        return isRepeated
    }

    companion object {
        val TAG = VenueTableLayout::class.java.simpleName
    }
}
