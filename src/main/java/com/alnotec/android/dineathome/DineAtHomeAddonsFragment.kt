/*
 * Shows a dine-at-home order's add-ons in a RecyclerView with sticky headers, sends row changes to
 * a view model shared with the host activity, and reacts to that view model's LiveData events.
 * `newInstance` must run first, because it initialises the activity-scoped view model that
 * `sharedViewModel` later returns to the fragment. Each observer consumes its event once through
 * `contentIfNotHandled`. A scroll listener shows the meal name once the list has scrolled far
 * enough, and moves the sticky headers down by its height at that moment.
 */
package com.alnotec.android.dineathome

import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.back.showFragmentExtension
import com.alnotec.android.gone
import com.alnotec.android.invisible
import com.alnotec.android.sticky.StickyHeadersLinearLayoutManager
import com.alnotec.android.visible
import kotlinx.android.synthetic.main.fragment_dine_at_home_addons.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DineAtHomeAddonsFragment : Fragment() {

    /**
     * This is the same instance that `newInstance` initialised through the activity, so the `pres`
     * passed there is already loaded.
     */
    val viewModel: DineAtHomeAddonsViewModel by sharedViewModel()
    /**
     * Assigned in `onViewCreated`; the scroll listener and the missing-requirement scroller both
     * read it, so neither may run before that point.
     */
    lateinit var layout: StickyHeadersLinearLayoutManager<AddonsAdapter>
    val adapter: AddonsAdapter = AddonsAdapter()
    val addonListener2: (AddonPresentation) -> Unit = { viewModel.onAddOnUpdate(it) }
    val clear: (PickupOptionGroup) -> Unit = { viewModel.onClear(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dine_at_home_addons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both callbacks are set before the adapter is attached, so the first rows it binds
        // already forward add-on changes and clears to the view model.
        adapter.addonListener2 = addonListener2
        adapter.onClear = clear
        layout =
            StickyHeadersLinearLayoutManager<AddonsAdapter>(
                requireContext()
            ).also {
                it.setStickyHeaderTranslationY(mealName.top.toFloat())
            }
        recyclerView.apply {
            layoutManager = layout
            adapter = this@DineAtHomeAddonsFragment.adapter
            itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Measures whichever header copy the addons observer left INVISIBLE, since
                    // that copy still takes up space while the other is GONE.
                    val spoof =
                        if (addonSpoof.visibility == View.INVISIBLE) addonSpoof else addonHeaderSpoof
                    val verticalScrollOffset =
                        recyclerView.computeVerticalScrollOffset()
                    when {
                        // At offset zero the meal name is hidden and the sticky headers are not
                        // shifted.
                        verticalScrollOffset == 0 -> {
                            layout.setStickyHeaderTranslationY(0f)
                            mealName.invisible()
                        }
                        // The threshold is a third of the header copy's height. For example, a 300
                        // px copy gives about 99.9, so an offset of 100 shows the meal name. The
                        // translation is set only on the change to visible, not on every scroll
                        // event.
                        verticalScrollOffset >= spoof.height * .333 -> {
                            if (mealName.visibility != View.VISIBLE) {
                                mealName.visible()
                                layout.setStickyHeaderTranslationY(mealName.height.toFloat())
                            }
                        }
                        else -> {
                            layout.setStickyHeaderTranslationY(0f)
                            mealName.invisible()
                        }
                    }
                }
            })
        }
        viewModel.onMissingRequirement.observe(viewLifecycleOwner, Observer {
            it.contentIfNotHandled?.let {
                // The index is -1 when the item is not in the current list, and then no scroll
                // starts.
                val index = adapter.currentList.indexOf(it)
                if (index >= 0) {
                    val scroller = object : LinearSmoothScroller(requireContext()) {
                        override fun getVerticalSnapPreference(): Int {
                            return SNAP_TO_START
                        }

                        // Always aims at the captured index, whatever position is passed in.
                        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                            return layout.computeScrollVectorForPosition(index)
                        }
                    }
                    // The index is already non-negative here, so only the upper clamp to
                    // `itemCount` can change it.
                    scroller.targetPosition =
                        index.coerceAtLeast(0).coerceAtMost(adapter.itemCount)
                    layout.startSmoothScroll(scroller)
                }
            }
        })
        viewModel.addons.observe(viewLifecycleOwner, Observer {
            val data = it.contentIfNotHandled
            data?.let {
                adapter.submitList(it.addons)
                // An event wrapper decides which header copy stays in the layout as INVISIBLE, and
                // so is measured by the scroll listener, and which is removed as GONE.
                if (it.dineAtHomePres.eventWrapper != null) {
                    addonHeaderSpoof.invisible()
                    addonSpoof.gone()
                } else {
                    addonSpoof.invisible()
                    addonHeaderSpoof.gone()
                }
                mealName.text = it.dineAtHomePres.headerName
                // The plain header copy is bound on every emission, even when it has just been set
                // to GONE.
                addonSpoof.bind(
                    AddonPresentation(
                        type = AddonType.HEADER, venue =
                        it.dineAtHomePres.venue,
                        dineAtHome = it.dineAtHomePres
                    )
                )
                if (it.dineAtHomePres.eventWrapper != null) {
                    addonHeaderSpoof.bind(
                        AddonPresentation(
                            type = AddonType.EVENT_HEADER, venue =
                            it.dineAtHomePres.venue,
                            dineAtHome = it.dineAtHomePres,
                            quantities = Quantities()
                        )
                    )
                }
            }
        })
        backButton.setOnClickListener { activity?.onBackPressed() }
        checkoutView.onClick = { viewModel.onCheckoutClicked() }
        viewModel.onCheckout.observe(viewLifecycleOwner, Observer {
            it?.contentIfNotHandled?.let {
                val reservationToken =
                    it.dineAtHomePres.existingReservationToken
                showFragmentExtension(
                    R.id.fragmentContainer,
                    DineAtHomeAddonsSummaryFragment.newInstance(
                        requireActivity(),
                        DineAddonPres(
                            dineAd = it.dineAtHomePres,
                            addons = it.addons.mapNotNull {
                                it.addOn
                            },
                            quantities = it.quantities,
                            existingReservationToken = reservationToken
                        )
                    )
                )
            }
        })
        // The first emission makes the guest info visible. The pair's first value goes to the
        // guest info, and the whole value goes to the checkout bar.
        viewModel.subtotal.observe(viewLifecycleOwner, Observer {
            checkoutView.bind(it)
            guestInfo.visible()
            guestInfo.bind(it.first)
        })
    }

    companion object {
        fun newInstance(
            context: FragmentActivity,
            pres: DineAtHomePres
        ): DineAtHomeAddonsFragment {
            // Runs before the fragment exists, so the shared view model holds `pres` before any of
            // the observers above attach.
            context.getViewModel<DineAtHomeAddonsViewModel>().init(pres)
            return DineAtHomeAddonsFragment()
        }
    }
}
