/*
 * Builds a RecyclerView list of payment rows and picks a layout and view holder from each item's
 * itemType: payment header, credit header, venue credit, payment method, or the empty-credit
 * layout for any other type. Every holder implements PaymentViewHolder, so onBindViewHolder binds
 * any row through one cast, and row taps go to the PaymentListListener given by the owner. The
 * adapter and every payment-method holder share one ActionableFocusManager. While an accessibility
 * service is on, a holder saves its action button when tapped, and delayFocus later passes the
 * manager all children of the list's parent.
 */
package com.alnotec.android.ui.payment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.getAllChildren
import com.alnotec.android.managers.ActionableFocusManager

class PaymentAdapter(private val paymentItems: List<PaymentListItem>,
                     val listener: PaymentListListener,
                     val context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the parent from the most recent onCreateViewHolder call. Because it is lateinit,
     * calling delayFocus before any holder exists throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewGroup: ViewGroup
    private val mFocusManager = ActionableFocusManager()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        mViewGroup = parent
        // viewType is the itemType returned by getItemViewType. A type not listed here matches no
        // branch and falls to else.
        return when (viewType) {
            PaymentListItem.TYPE.PAYMENT_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_payment_header, parent, false)
                NonSpecificViewHolder(view)
            }
            PaymentListItem.TYPE.CREDIT_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_credit_header, parent, false)
                CreditHeaderViewHolder(view)
            }
            PaymentListItem.TYPE.VENUE_CREDIT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_venue_credit, parent, false)
                CreditViewHolder(view)
            }
            PaymentListItem.TYPE.PAYMENT_METHOD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_payment_method, parent, false)
                // This passes the adapter's own manager, so a button saved by this holder is kept
                // in the same instance that delayFocus uses.
                PaymentMethodViewHolder(view, mFocusManager)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_empty_credit, parent, false)
                NonSpecificViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int = paymentItems.size

    /**
     * The cast holds because every holder built in onCreateViewHolder implements
     * PaymentViewHolder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as PaymentViewHolder).bindViews(paymentItems[position], context, listener)
    }


    /**
     * This must run after onCreateViewHolder has set mViewGroup.
     */
    fun delayFocus() {
        mFocusManager.setPaymentDialogFocusedActionable(mViewGroup.getAllChildren())
    }

    override fun getItemViewType(position: Int): Int {
        return paymentItems[position].itemType
    }

    interface PaymentViewHolder {
        fun bindViews(paymentListItem: PaymentListItem, context: Context, listener: PaymentListListener)
    }

    class NonSpecificViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), PaymentViewHolder {
        /**
         * Header and empty rows are fixed layouts, so there is nothing to bind.
         */
        override fun bindViews(paymentListItem: PaymentListItem, context: Context, listener: PaymentListListener) {}
    }

    class CreditHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), PaymentViewHolder {
        private val infoButton: TextView = itemView.findViewById(R.id.itemCreditInfoButton)

        override fun bindViews(paymentListItem: PaymentListItem, context: Context, listener: PaymentListListener) {
            // A recycled holder gets a new listener on each bind, and it replaces the old one.
            infoButton.setOnClickListener {
                listener.showCreditInfo()
            }
        }
    }

    class CreditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), PaymentViewHolder {
        private val creditAmount: TextView = itemView.findViewById(R.id.itemPaymentCreditAmount)
        private val creditVenue: TextView = itemView.findViewById(R.id.itemPaymentCreditVenue)

        override fun bindViews(paymentListItem: PaymentListItem, context: Context, listener: PaymentListListener) {
            // An item whose type is VENUE_CREDIT but which is not a VenueCreditItem throws
            // ClassCastException here. After the cast, the item's venueCredit fields can be read
            // directly.
            paymentListItem as VenueCreditItem
            creditAmount.text = paymentListItem.venueCredit.creditDisplay
            creditVenue.text = paymentListItem.venueCredit.venueName
            // When venueId is null, a tap on the row does nothing.
            itemView.setOnClickListener { paymentListItem.venueCredit.venueId?.let { listener.goToVenue(it) } }
        }
    }

    class PaymentMethodViewHolder(itemView: View, xFocusManager: ActionableFocusManager) : RecyclerView.ViewHolder(itemView), PaymentViewHolder {
        private val paymentImage: ImageView = itemView.findViewById(R.id.itemPaymentMethodImage)
        private val paymentDefault: ImageView = itemView.findViewById(R.id.itemPaymentMethodDefault)
        private val paymentDisplay: TextView = itemView.findViewById(R.id.itemPaymentMethodDisplay)
        private var actionButton: TextView = itemView.findViewById(R.id.itemPaymentAction)
        private var mFocusManager: ActionableFocusManager

        init {
            this.mFocusManager = xFocusManager
        }

        override fun bindViews(paymentListItem: PaymentListItem, context: Context, listener: PaymentListListener) {
            paymentListItem as PaymentMethodItem
            // Both branches are needed because a recycled row could otherwise keep the badge
            // visibility of its previous card.
            if (paymentListItem.paymentMethod.isDefault) {
                paymentDefault.visibility = View.VISIBLE
            } else {
                paymentDefault.visibility = View.GONE
            }
            // The card's display text is placed into the payment_cc_mask format string.
            paymentDisplay.text = String.format(context.getString(R.string.payment_cc_mask), paymentListItem.paymentMethod.display)
            // The label matches the tap action below: a default card shows the remove label and
            // calls removeCard, and any other card shows an ellipsis and opens the card options.
            actionButton.setText(if (paymentListItem.paymentMethod.isDefault) R.string.payment_remove_label else R.string.ellipsis)
            actionButton.setOnClickListener({
                // The button is saved before the listener is called, so the manager already has it
                // whatever the listener does next.
                if (ResyApplication.getInstance().isAccessServiceEnabled) {
                    mFocusManager.savePaymentDialogPaymentActionableId(actionButton)
                }
                if (paymentListItem.paymentMethod.isDefault) {
                    listener.removeCard(paymentListItem.paymentMethod.id)
                } else {
                    // A null display is sent as an empty string because showCardOptions takes a
                    // non-null String.
                    listener.showCardOptions(paymentListItem.paymentMethod.id, paymentListItem.paymentMethod.display ?: "")
                }
            })
        }
    }

    /**
     * The adapter's owner implements this interface. Each call carries the venue or card id from
     * the row that was tapped.
     */
    interface PaymentListListener {
        fun goToVenue(venueId: Int)
        fun removeCard(cardId: Int)
        fun showCardOptions(cardId: Int, display: String)
        fun showCreditInfo()
    }
}
