/*
 * Shows a dine-at-home order confirmation as a single RecyclerView list that is rebuilt from the
 * presentation the view model emits. The companion's newInstance passes that presentation to the
 * activity's view model before creating the fragment, so the fragment's own view model, which also
 * has the activity as owner, has data when the view observes it. onViewCreated wires the adapter
 * callbacks, then turns each presentation into five ordered sections of AddonPresentation rows.
 * Change-or-cancel goes through the view model as a one-shot event that opens
 * CancellationFragment. Close and back both return to the user profile through MainViewModel.
 */
package com.alnotec.android.dineathome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.back.BackFragment
import com.alnotec.android.back.showFragmentExtension
import com.alnotec.android.ui.cancellation.CancellationFragment
import com.alnotec.android.ui.mainview.MainViewModel
import com.alnotec.android.ui.user.UserFragment
import com.alnotec.android.ui.user.reservations.ReservationsFragment
import com.alnotec.android.venue.BackTo
import org.koin.androidx.viewmodel.ViewModelOwner.Companion.from
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DineAtHomeAddonsConfirmationFragment : Fragment(), BackFragment {

    /**
     * Created once with the fragment and kept across view re-creation; its callbacks are
     * reassigned in onViewCreated.
     */
    val adapter = AddonsAdapter()
    /**
     * The activity is the owner, so this state outlives the fragment's view and is the instance
     * that newInstance initialises.
     */
    val viewModel by viewModel<DineAtHomeAddonsConfirmationViewModel>(owner = { from(requireActivity(), requireActivity()) })
    val mainViewModel by viewModel<MainViewModel>(owner = { from(requireActivity(), requireActivity()) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_dine_at_home_confirmation, container, false)

    /**
     * Always returns true, so the back press counts as handled here and default back navigation
     * does not run after showing the profile.
     */
    override fun onBack(): Boolean {
        mainViewModel.showUserProfile()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each callback forwards to a view model, so the adapter does not navigate by itself.
        adapter.onChangeOrCancel = { viewModel.onChangeOrCancel() }
        adapter.onClose = { mainViewModel.showUserProfile() }

        // contentIfNotHandled gives the payload only once. A re-created view observing the same
        // event therefore does not open the cancellation screen a second time.
        viewModel.onChangeOrCancel.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let {
                showFragmentExtension(R.id.fragmentContainer, CancellationFragment().apply {
                    // The cancellation screen goes back to the profile when this fragment sits
                    // inside UserFragment or ReservationsFragment, and to the finder in every
                    // other case, including when there is no parent.
                    backTo = if (this@DineAtHomeAddonsConfirmationFragment.parentFragment is UserFragment ||
                        this@DineAtHomeAddonsConfirmationFragment.parentFragment is ReservationsFragment) BackTo.PROFILE else BackTo.FINDER
                    // The event payload's slot list must be non-null and non-empty. The !! throws
                    // on null, and first() throws on an empty list.
                    reservationSlot = it.first.second!!.first()
                })
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // peekContent reads without consuming, unlike the event above, so the list is rebuilt each
        // time the view is re-created.
        viewModel.onPres.observe(viewLifecycleOwner) { pres ->
            pres.peekContent?.let { pres ->
                val taxesFeesAndTotal = pres.taxesFeesAndTotal
                pres.dine.let { dine ->
                    val venue = dine.dineAd.venue
                    // A free order on a selected slot shows no order details
                    val undecided = taxesFeesAndTotal.total == 0f && dine.dineAd.selectedSlot != null
                    // The sections are header, meal, pickup items, order summary and cancellation
                    // policy, and rows show in this order. Pickup items produce one row per option
                    // with quantity above zero in each option group, so a group with quantities 2
                    // and 0 gives one row. FEES and SERVICE_FEES appear only when positive, and
                    // GRATUITY appears only with more than one option.
                    val sections = arrayOf(

                        // Header
                        listOfNotNull(
                            if (dine.dineAd.eventWrapper != null) AddonType.CONFIRM_EVENT_HEADER else AddonType.CONFIRM_HEADER,
                            AddonType.PICKUP_NEED_TO_KNOW.takeIf { taxesFeesAndTotal.pickupNeedToKnow?.body != null },
                            AddonType.ORDER_SUMMARY.takeIf { !undecided }
                        ).map { addonType ->
                            AddonPresentation(
                                type = addonType,
                                venue = venue,
                                dineAtHome = dine.dineAd,
                                config = taxesFeesAndTotal
                            )
                        },

                        // Meal Dishes
                        listOfNotNull(
                            AddonPresentation(
                                type = AddonType.MEAL_ITEM,
                                venue = venue,
                                dineAtHome = dine.dineAd
                            )
                        ).takeIf { !undecided }.orEmpty(),

                        // Selected Pickup Items
                        dine.quantities.optionQuantities.flatMap { (option, v) ->
                            v.filterValues { it.quantity > 0 }.values.map { quantity ->
                                AddonPresentation(
                                    type = AddonType.PICKUP_ITEM,
                                    venue = venue,
                                    dineAtHome = dine.dineAd,
                                    optionGroup = option,
                                    pickupOption = quantity.option,
                                    quantities = dine.quantities
                                )
                            }
                        },

                        // Order Summary
                        listOfNotNull(
                            AddonType.DIVIDER,
                            AddonType.SUBTOTAL,
                            AddonType.CONFIRM_GRATUITY,
                            AddonType.TAXES,
                            AddonType.FEES.takeIf { taxesFeesAndTotal.fees > 0 },
                            AddonType.SERVICE_FEES.takeIf { taxesFeesAndTotal.service_fees > 0 },
                            AddonType.GRATUITY.takeIf { (taxesFeesAndTotal.options?.size ?: 0) > 1 },
                            AddonType.ORDER_TOTAL,
                            AddonType.PAYMENT_METHOD,
                            AddonType.SPACER,
                            AddonType.SPACER,
                            AddonType.DIVIDER
                        ).filter { !undecided }.map { addonType ->
                            AddonPresentation(
                                type = addonType,
                                venue = venue,
                                dineAtHome = dine.dineAd,
                                config = taxesFeesAndTotal
                            )
                        },

                        // Cancellation Policy
                        listOf(
                            AddonType.CANCELLATION_CONFIRM_HEADER,
                            AddonType.CANCELLATION_POLICY,
                            AddonType.SPACER,
                            AddonType.CANCEL_OR_CHANGE,
                            AddonType.SPACER,
                            AddonType.SPACER,
                            AddonType.MAP,
                            AddonType.SPACER,
                            AddonType.SPACER
                        ).map { addonType ->
                            AddonPresentation(
                                type = addonType,
                                venue = venue,
                                dineAtHome = dine.dineAd,
                                config = taxesFeesAndTotal
                            )
                        }
                    )
                    // Flattening concatenates the sections in array order into the single list the
                    // adapter displays.
                    adapter.submitList(sections.toList().flatten())
                }
            }
        }
    }

    companion object {
        /**
         * This is the entry point that prepares the view model; a fragment built with the plain
         * constructor would observe a view model that init was never called on.
         */
        fun newInstance(
            activity: FragmentActivity,
            pres: DineAtHomeConfirmPres
        ) = activity.getViewModel<DineAtHomeAddonsConfirmationViewModel>().run {
            // init runs before the fragment exists, so the presentation is in place before
            // onViewCreated starts observing.
            init(pres)
            DineAtHomeAddonsConfirmationFragment()
        }
    }
}
