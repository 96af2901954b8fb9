/*
 * A ConstraintLayout widget that inflates a ticket list and an event package section and wires
 * both to a TicketViewModel taken from the hosting FragmentActivity. Data enters through bind and
 * goes to the view model. The range observer feeds the list adapter, and the event observer fills
 * the package container, sets up the notify button and applies a cloned ConstraintSet. Ticket
 * clicks go back to the view model through listener, and package bookings are forwarded to
 * whatever onBookEventPackage holds at that moment. The context must be both a FragmentActivity
 * and a LifecycleOwner.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.ResyBaseActivity
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.find.Venue
import com.alnotec.android.ui.favorite.SpaceItemDecoration
import com.alnotec.android.ui.snack.NotifySet
import com.alnotec.android.ui.snack.OnViewAllClicked
import com.alnotec.android.ui.snack.ResySnackbar
import com.alnotec.android.ui.snack.showResySnack
import kotlin.ranges.IntRange
import org.koin.androidx.viewmodel.ext.android.getViewModel

class
TicketCounterWidget(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var onBookEventPackage: OnBookEventPackage? = null

    // This reads onBookEventPackage only when a booking happens, so the container keeps one stable
    // listener and a later reassignment of the public field still takes effect; while the field is
    // null, bookings are dropped.
    private val internalOnBookEventPackage = object : OnBookEventPackage {
        override fun onBookEventPackage(eventSlotPackageWrapper: EventSlotPackageWrapper) {
            onBookEventPackage?.onBookEventPackage(eventSlotPackageWrapper)
        }

    }

    val viewModel: TicketViewModel
    val listener: (TicketPresentation) -> Unit
    private val adapter: TicketAdapter

    init {
        inflate(context, R.layout.layout_ticket_counter_widget, this)

        // This is an unchecked cast, so building the widget with any context that is not a
        // FragmentActivity throws ClassCastException.
        val activity = context as FragmentActivity
        viewModel = activity.getViewModel()
        listener = { presentation ->
            viewModel.clicked(presentation)
        }
        adapter = TicketAdapter(listener)

        findViewById<RecyclerView>(R.id.ticketCounterRecyclerView).adapter = adapter
        viewModel.range.observe(context as LifecycleOwner, Observer { rangeValue ->
            rangeValue.consume(this) {
                adapter.submitList(it)
            }
        })

        viewModel.event.observe(context as LifecycleOwner, Observer {

            it.consume(this) { event ->

                findViewById<EventPackageContainer>(R.id.ticketPackageContainer).apply {
                    onBookEventPackage = internalOnBookEventPackage
                }.packages = event

                // The set is cloned from the current layout, so applyTo at the end of this block
                // changes only the notify button's visibility and keeps every other constraint.
                val constraintSet = ConstraintSet().apply {
                    clone(this@TicketCounterWidget)
                    setVisibility(
                        findViewById<EventNotifyButton>(R.id.notifyButton).id,
                        if (event.showNotifyButton) View.VISIBLE else View.GONE
                    )
                }

                findViewById<EventNotifyButton>(R.id.notifyButton).apply {
                    bind(event.event)
                    onNotifyClicked = object : OnNotifyClicked {
                        override fun onSetNotify() {
                            // Without a stored user id, notify is not called and onboarding is
                            // shown instead; if the context is not a ResyBaseActivity, the click
                            // does nothing.
                            if (ResyStorageManager.getUserId(context) == null) {
                                val activity = context as? ResyBaseActivity
                                activity?.showOnboardingFlow(R.id.activityContainer, false)
                            } else {

                                val notifyResponse = viewModel.notify(event)
                                // Each notify click registers another observer on the returned
                                // LiveData, bound to the hosting lifecycle.
                                notifyResponse.observe(context as LifecycleOwner, Observer { response ->

                                    if (response == true) {
                                        NotifySet(context).apply {
                                            onViewAllClicked = object : OnViewAllClicked {
                                                override fun onViewAllClicked() {
                                                    viewModel.viewAllClicked()
                                                }
                                            }
                                        }.let {
                                            ResySnackbar.showResySnack(this@TicketCounterWidget, it)
                                        }
                                    } else {
                                        ResySnackbar.killSnack(this@TicketCounterWidget)
                                    }

                                })
                            }
                        }
                    }
                }

                constraintSet.applyTo(this@TicketCounterWidget)
            }
        })

        val spacing = resources.getDimension(R.dimen.spacing_8dp)

        findViewById<RecyclerView>(R.id.ticketCounterRecyclerView).itemAnimator = null

        findViewById<RecyclerView>(R.id.ticketCounterRecyclerView)
            .addItemDecoration(SpaceItemDecoration(
                top = spacing,
                bottom = spacing))

    }

    // Arguments pass straight to viewModel.bind, with numSeats moved to fourth position; the
    // resulting data arrives later through the range and event observers registered in init.
    fun bind(
        numSeats: Int,
        detailVenue: DetailVenue,
        venue: Venue,
        eventSummary: Event,
        range: IntRange,
        bookToken: String?,
        refresh: Boolean = true
    ) {
        viewModel.bind(
            detailVenue,
            venue,
            eventSummary,
            numSeats,
            range,
            bookToken,
            refresh)
    }

}
