/*
 * Holds a venue's reservation slots and its pickup menus, with tabs that switch between them. A
 * tab tap only tells VenueViewModel which ReservationType was chosen; bind, called with new data,
 * then shows either the slots view or the pickups list. The pickups list is rebuilt from
 * DineAtHomeViewModel's presentation stream, observed with the activity as lifecycle owner. Each
 * menu row is wired to open the pickup time dialog and to check out.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.alnotec.android.R
import com.alnotec.android.dineathome.DineAtHomeView
import com.alnotec.android.dineathome.DineAtHomeViewModel
import com.alnotec.android.gone
import com.alnotec.android.notify.PickupBottomSheetData
import com.alnotec.android.pickup.PickupTimeDialogFragment
import com.alnotec.android.visible
import org.koin.androidx.viewmodel.ext.android.getViewModel

class VenueReservationsPickupsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * The last bound presentation. The pickups tab reads it to start the dine-at-home model with
     * the current venue; before the first bind that tap only changes the type.
     */
    var data: VenuePresentation? = null

    init {
        inflate(context, R.layout.view_venue_reservations, this)
        // The context must be a FragmentActivity, as for the slots.
        val activity = context as FragmentActivity
        // Both models come from the activity, so they are shared with other views of that
        // activity.
        val viewModel = activity.getViewModel<VenueViewModel>()
        val dineAtHomeViewModel = activity.getViewModel<DineAtHomeViewModel>()

        findViewById<View>(R.id.reservationsTab).setOnClickListener {
            viewModel.onReservationType(ReservationType.reservations)
        }
        // The venue's menus are listed afresh each time pickups is chosen.
        findViewById<View>(R.id.pickupsTab).setOnClickListener {
            data?.let { dineAtHomeViewModel.init(it.venue.venue) }
            viewModel.onReservationType(ReservationType.dine_at_home)
        }

        dineAtHomeViewModel.onDineAtHomePres().observe(activity, Observer { list ->
            val pickups = findViewById<LinearLayout>(R.id.pickups)
            // Each emission replaces all rows, and the old listeners go away with their views.
            pickups.removeAllViews()
            list.forEach { pres ->
                pickups.addView(DineAtHomeView(context).apply {
                    bind(pres)
                    // A menu with no pickup times left has no time to change.
                    findViewById<View>(R.id.pickupTime).setOnClickListener {
                        pres.selectedSlot?.let {
                            // The dialog gets the menu's data and its selected slot; the class
                            // name is used as the fragment tag.
                            PickupTimeDialogFragment.newInstance(activity, PickupBottomSheetData(pres.data!!, it))
                                .show(activity.supportFragmentManager, PickupTimeDialogFragment::class.java.name)
                        }
                    }
                    findViewById<View>(R.id.pickupCheckout).setOnClickListener {
                        dineAtHomeViewModel.onCheckout(pres)
                    }
                })
            }
        })
    }

    /** The reservations/pickups switch shows for a venue with pickups; the chosen type's list shows. */
    fun bind(data: VenuePresentation) {
        this.data = data
        findViewById<VenueSlotsView>(R.id.venueSlots).bind(data)
        findViewById<View>(R.id.reservationTypes).apply {
            if (data.venue.venue.dineAtHomes.isEmpty()) gone() else visible()
        }
        // Any type other than dine_at_home shows the slots. The slots view is bound in every case,
        // so it is up to date when the user switches back.
        if (data.venue.type == ReservationType.dine_at_home) {
            findViewById<VenueSlotsView>(R.id.venueSlots).gone()
            findViewById<View>(R.id.pickups).visible()
        } else {
            findViewById<VenueSlotsView>(R.id.venueSlots).visible()
            findViewById<View>(R.id.pickups).gone()
        }
    }
}
