/*
 * Shows a checkout-style list of addon, fee, policy and order rows from AddonPresentation items,
 * one custom view per row. Each item's AddonType ordinal serves as its view type:
 * onCreateViewHolder builds the matching view for that ordinal, and onBindViewHolder picks a
 * branch by the view's class, binds the item and hands over the adapter's callback properties. Set
 * the callbacks before rows are created, because some views take their copy only at creation.
 * Pickup option group rows act as sticky headers.
 */
package com.alnotec.android.dineathome

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotec.android.invisible
import com.alnotec.android.models.GratuityOption
import com.alnotec.android.sticky.StickyHeaders
import com.alnotec.android.ui.favorite.BaseViewHolder
import com.alnotec.android.venue.VenueMapAddressView
import com.alnotec.android.venue.VenueSpacerView

class AddonsAdapter : ListAdapter<AddonPresentation, BaseViewHolder>(CALLBACK), StickyHeaders {

    companion object {
        /**
         * Identity is the row type alone, so two rows of the same type (say two ITEM rows) are
         * matched with each other when the list changes; a content change then rebinds the row
         * instead of removing and inserting it.
         */
        val CALLBACK = object : DiffUtil.ItemCallback<AddonPresentation>() {
            override fun areItemsTheSame(oldItem: AddonPresentation, newItem: AddonPresentation): Boolean {
                return oldItem.type == newItem.type
            }

            override fun areContentsTheSame(oldItem: AddonPresentation, newItem: AddonPresentation): Boolean {
                // Content counts as unchanged when the hash codes are equal, and then no rebind
                // happens.
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }

    /**
     * Passed to AddonItemView (ADDON rows) at every bind.
     */
    var addonListener: (AddOn) -> Unit = {}

    /**
     * Passed to AddonItemView2 (PICKUP_OPTION rows) at every bind.
     */
    var addonListener2: (AddonPresentation) -> Unit = {}

    /**
     * Given to AddonGratuityView both at creation and at every bind.
     */
    var onGratuityOption: (GratuityOption) -> Unit = {}

    /**
     * onClear goes to CategoryHeaderview, and onClose goes to both confirmation headers, at bind.
     * onChangeOrCancel is read only when the row is clicked. onInfoClicked is copied only at
     * creation, so reassigning it later does not reach rows that already exist.
     */
    var onClear: (PickupOptionGroup) -> Unit = {}
    var onChangeOrCancel: () -> Unit = {}
    var onClose: () -> Unit = {}
    var onInfoClicked: () -> Unit = {}

    /**
     * viewType is the AddonType ordinal from getItemViewType. An ordinal with no branch gets a
     * plain View, which onBindViewHolder leaves unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = parent.context.let {
            when {
                viewType == AddonType.VENUE_HEADER.ordinal -> DineAtHomeVenueHeader(it)
                viewType == AddonType.HEADER.ordinal -> AddonHeaderView(it)
                viewType == AddonType.EVENT_HEADER.ordinal -> AddonEventHeaderView(it)
                // The summary variant is the same header view with hideSpoof applied once at
                // creation.
                viewType == AddonType.EVENT_HEADER_SUMMARY.ordinal -> AddonEventHeaderView(it).also { it.hideSpoof() }
                viewType == AddonType.GRATUITY.ordinal -> AddonGratuityView(it).also { it.onGratuityOption = onGratuityOption }
                viewType == AddonType.GRATUITY_DESC.ordinal -> AddonGratuityDescView(it)
                viewType == AddonType.PICKUP_NEED_TO_KNOW.ordinal || viewType == AddonType.NEED_TO_KNOW.ordinal -> InstructionsHeaderView(it)
                viewType == AddonType.CONFIRM_HEADER.ordinal -> ConfirmationHeaderView(it)
                viewType == AddonType.CONFIRM_EVENT_HEADER.ordinal -> ConfirmationEventHeaderView(it)
                viewType == AddonType.PICKUP_OPTION_GROUP.ordinal -> CategoryHeaderview(it)
                viewType == AddonType.DIVIDER.ordinal -> AddonDividerView(it)
                viewType == AddonType.DIVIDER_PADDED.ordinal -> AddonPaddedDividerView(it)
                viewType == AddonType.ADDON.ordinal -> AddonItemView(it)
                viewType == AddonType.PICKUP_OPTION.ordinal -> AddonItemView2(it)
                viewType == AddonType.SPACER.ordinal -> VenueSpacerView(it)
                viewType == AddonType.ORDER_SUMMARY.ordinal -> OrderSummaryView(it)
                // These six types share one view class. Each one differs only in the item handed
                // to bind, and each copies onInfoClicked as it stands at creation.
                viewType == AddonType.TAXES.ordinal ||
                viewType == AddonType.ADD_GRATUITY.ordinal ||
                viewType == AddonType.FEES.ordinal ||
                viewType == AddonType.SERVICE_FEES.ordinal ||
                viewType == AddonType.SUBTOTAL.ordinal ||
                viewType == AddonType.CONFIRM_GRATUITY.ordinal
                -> TaxOrFeeOrSubtotalView(it).also { it.onInfo = onInfoClicked }
                viewType == AddonType.CANCELLATION_POLICY.ordinal -> CancellationPolicyItemView(it)
                viewType == AddonType.CANCELLATION_CONFIRM_HEADER.ordinal -> CancellationPolicyHeaderConfirmationView(it)
                viewType == AddonType.CANCELLATION_HEADER.ordinal -> CancellationPolicyHeaderView(it)
                // ITEM, MEAL_ITEM and PICKUP_ITEM rows all use AddOnOrderRow2.
                viewType == AddonType.ITEM.ordinal || viewType == AddonType.MEAL_ITEM.ordinal -> AddOnOrderRow2(it)
                viewType == AddonType.PICKUP_ITEM.ordinal || viewType == AddonType.MEAL_ITEM.ordinal -> AddOnOrderRow2(it)
                viewType == AddonType.ORDER_TOTAL.ordinal -> AddonOrderTotal(it)
                viewType == AddonType.GUEST_INFO.ordinal -> AddonGuestInfoView(it)
                // Checkout and place order rows start invisible, and nothing in this adapter makes
                // them visible.
                viewType == AddonType.CHECKOUT.ordinal -> AddonsChekoutView(it).also { it.invisible() }
                viewType == AddonType.PLACE_ORDER.ordinal -> PlaceOrderView(it).also { it.invisible() }
                viewType == AddonType.PAYMENT_METHOD.ordinal -> PaymentMethodView(it)
                viewType == AddonType.MAP.ordinal -> VenueMapAddressView(it)
                // The lambda reads the onChangeOrCancel property at click time, so a later
                // reassignment still takes effect.
                viewType == AddonType.CANCEL_OR_CHANGE.ordinal -> ChangeOrCancelView(it).also { it.setOnClickListener { onChangeOrCancel.invoke() } }
                else -> View(parent.context)
            }
        }
        // Every row gets full width and wraps its height.
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return BaseViewHolder(view)

    }

    /**
     * Returns the ordinal that onCreateViewHolder switches on, so both sides must use the same
     * AddonType.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type.ordinal
    }

    /**
     * Dividers, spacers, gratuity description, order summary, cancellation headers, checkout,
     * place order and change or cancel rows have no branch here. Their content is set only at
     * creation.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        with(holder.itemView) {
            // Inside this block, this@apply is the item and this@with is the row view, smart-cast
            // in each branch.
            getItem(position).apply {
                when {
                    this@with is ConfirmationEventHeaderView -> {
                        onClose = this@AddonsAdapter.onClose
                        bind(this@apply)
                    }
                    this@with is AddonEventHeaderView -> {
                        bind(this@apply)
                    }
                    this@with is AddonHeaderView -> {
                        bind(this@apply)
                    }
                    this@with is ConfirmationHeaderView -> {
                        onClose = this@AddonsAdapter.onClose
                        bind(this@apply)
                    }
                    this@with is EnhanceYourOrderView -> {
                        bind(this@apply)
                    }
                    this@with is CategoryHeaderview -> {
                        onClear = this@AddonsAdapter.onClear
                        bind(this@apply)
                    }
                    this@with is PaymentMethodView -> {
                        // PAYMENT_METHOD rows need config and its paymentMethodModel to be
                        // non-null, and MAP rows need config.venue; if either is null, the !!
                        // throws during binding.
                        bind(config!!.paymentMethodModel!!)
                    }
                    this@with is VenueMapAddressView -> {
                        bind(config!!.venue!!)
                    }
                    this@with is InstructionsHeaderView -> {
                        bind(this@apply)
                    }
                    this@with is AddonGuestInfoView -> {
                        // Guest info rows get no data and are hidden again at each bind.
                        invisible()
                    }
                    this@with is AddonGratuityView -> {
                        onGratuityOption = this@AddonsAdapter.onGratuityOption
                        bind(this@apply)
                    }
                    this@with is AddonItemView -> {
                        addonListener = this@AddonsAdapter.addonListener
                        bind(this@apply)
                    }
                    this@with is AddonItemView2 -> {
                        addonListener = this@AddonsAdapter.addonListener2
                        bind(this@apply)
                    }
                    this@with is TaxOrFeeOrSubtotalView -> {
                        bind(this@apply)
                    }
                    this@with is CancellationPolicyItemView -> {
                        bind(this@apply)
                    }
                    this@with is AddOnOrderRow -> {
                        bind(this@apply)
                    }
                    this@with is AddOnOrderRow2 -> {
                        bind(this@apply)
                    }
                    this@with is AddonOrderTotal -> {
                        bind(this@apply)
                    }
                    this@with is DineAtHomeVenueHeader -> {
                        bind(this@apply)
                    }
                }
            }
        }
    }

    /**
     * Only PICKUP_OPTION_GROUP rows stay pinned while the list scrolls.
     */
    override fun isStickyHeader(position: Int): Boolean {
        return getItem(position).type == AddonType.PICKUP_OPTION_GROUP
    }
}
