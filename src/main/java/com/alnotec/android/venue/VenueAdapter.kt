/*
 * Renders a venue screen as a RecyclerView list of VenuePresentation rows, each tagged with a
 * VenueView type. getItemViewType returns the ordinal of that type, onCreateViewHolder maps the
 * ordinal back to a full-width section view, and onBindViewHolder dispatches on the view's class
 * to feed it either the whole row or only its venue. Taps on the safety section's see-all link are
 * forwarded to safeTyMeasuresClicked. The diff callback matches rows by type, so it treats each
 * type as a single item.
 */
package com.alnotec.android.venue

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.invisible
import com.alnotec.android.events.EventCarouselView
import com.alnotec.android.ui.favorite.BaseViewHolder
import com.alnotec.android.widgets.InPartnershipWith

class VenueAdapter() : ListAdapter<VenuePresentation, BaseViewHolder>(
        CALLBACK
) {

    /**
     * This is copied into each SafetyMeasuresView when it is bound, so a new value only reaches
     * rows bound after the change.
     */
    var safeTyMeasuresClicked: (VenueViewData) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context

        // Any ordinal without a branch here gets a plain empty View, which onBindViewHolder then
        // leaves alone.
        val view =  when (viewType) {
            VenueView.spacer.ordinal -> VenueSpacerView(context)
            VenueView.image_carousel.ordinal -> VenueImageCarousel(context)
            VenueView.header.ordinal -> VenueHeaderView(context)
            VenueView.events.ordinal -> EventCarouselView(context)
            VenueView.why_we_like_it.ordinal -> WhyWeLikeItView(context)
            VenueView.tagline.ordinal -> VenueTaglineView(context)
            VenueView.need_to_know.ordinal -> VenueNeedToKnowView(context)
            VenueView.about.ordinal -> VenueAboutView(context)
            VenueView.slot_header.ordinal -> VenueSlotHeader(context)
            VenueView.select.ordinal -> VenueSelectView(context)
            VenueView.rating.ordinal -> VenueRatingView(context)
            VenueView.map.ordinal -> VenueMapView(context)
            VenueView.cancellation_policy.ordinal -> CancellationPolicyView(context)
            VenueView.location.ordinal -> VenueAddressView(context)
            VenueView.menu_highlights.ordinal -> VenueMenuHighlightsView(context)
            VenueView.in_partnership.ordinal -> InPartnershipWith(context)
            VenueView.reseervations_and_dine_at_home.ordinal -> VenueReservationsPickupsView(context)
            VenueView.reserve_now_spacer.ordinal -> ReserveNowView(context)
            VenueView.spacer.ordinal -> VenueSpacerView(context)
            VenueView.safety_measurs.ordinal -> SafetyMeasuresView(context)
            else -> android.view.View(context)
        }.apply {
            // The width matches the list and the height follows the content; margin params let a
            // section carry margins.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        return BaseViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // The when in onCreateViewHolder decodes this ordinal.
        return currentList[position].type.ordinal
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Some views take the whole row and others only its venue; a view type not listed here is
        // not bound at all.
        when (val view = holder.view) {
            is VenueImageCarousel -> view.bind(currentList.get(position).venue)
            is VenueHeaderView -> view.bind(currentList.get(position).venue)
            is VenueTaglineView -> view.bind(currentList.get(position).venue)
            is VenueNeedToKnowView -> view.bind(currentList.get(position).venue)
            is WhyWeLikeItView -> view.bind(currentList.get(position).venue)
            is VenueRatingView -> view.bind(currentList.get(position))
            is VenueMapView -> view.bind(currentList.get(position).venue)
            is VenueAddressView -> view.bind(currentList.get(position))
            is EventCarouselView -> currentList.get(position).venue.let {
                // A null event list is bound as an empty one.
                view.bind(it.events ?: listOf(), it.day)
            }
            is InPartnershipWith -> currentList.get(position).venue.detail.apply {
                // Binding is skipped when the venue has no detail.
                if (this != null) {
                    view.bind(this, this.source)
                }
            }
            is VenueReservationsPickupsView -> view.bind(currentList.get(position))
            is VenueSlotHeader -> view.bind(currentList.get(position).venue)
            is VenueMenuHighlightsView -> view.bind(currentList.get(position))
            is CancellationPolicyView -> view.bind(currentList.get(position))
            is VenueAboutView -> view.bind(currentList.get(position).venue)
            is SafetyMeasuresView -> {
                // The callback is assigned before bind, so the see-all listener forwards to the
                // adapter's current callback.
                view.seeAllClicked = this.safeTyMeasuresClicked
                view.bind(currentList[position].venue)
            }
            is ReserveNowView -> {
                // The view starts hidden on every bind, whether or not details are set below.
                view.invisible()
                // Details are set only when a result detail model exists.
                currentList.get(position).venue.resultDetailModel?.apply {
                    // This pairs a BookVenue, built from the venue and its selected slot, with
                    // that model; the slot must be non-null at this point.
                    view.details = Pair(currentList.get(position).venue.let { BookVenue(it, it.selectedSlot!!) }, this)
                }
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)

        when (val view = holder.view) {
            is VenueMapView -> {
                // Map rows are cleared whenever their holder is recycled, and no other view type
                // gets cleanup here.
                view.clearView()
            }
        }
    }

    companion object {
        val CALLBACK: DiffUtil.ItemCallback<VenuePresentation> = object : DiffUtil.ItemCallback<VenuePresentation>() {
            override fun areItemsTheSame(oldItem: VenuePresentation, newItem: VenuePresentation): Boolean {
                // Because identity is the row type alone, two rows of the same type in one list
                // are treated as the same item.
                return oldItem.type == newItem.type
            }
            override fun areContentsTheSame(oldItem: VenuePresentation, newItem: VenuePresentation): Boolean {
                // Contents count as unchanged when the hash codes match, so a row is rebound only
                // if its hashCode differs.
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }


}
