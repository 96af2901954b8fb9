/*
 * Builds the order or reservation button bar: a tap checks for a user token, requires a card when
 * one is needed, and may show a confirmation panel before calling onReserveNow. bind wraps its
 * inputs into details, whose setter binds the card selector, fills the confirmation rows once and
 * sets the button label. Whether doubleConfirmationLL is visible decides whether a tap reserves or
 * only opens the panel. Card callbacks are passed on to creditCardSelection.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.events.ReserveNow
import com.alnotec.android.gone
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.ResultDetailModel
import com.alnotec.android.utils.date.sentenceCase
import com.alnotec.android.visible
import kotlinx.android.synthetic.main.layout_place_order.view.*
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager

class PlaceOrderView(ctx: Context, attrs: AttributeSet? = null) : ConstraintLayout(ctx, attrs) {

    init {
        inflate(ctx, R.layout.layout_place_order, this)

        reserveBG.setOnClickListener {
            // Without a token the tap only reports onNotLoggedIn. No card or details check runs.
            if (ResyStorageManager.getUserToken(ctx) == null) {
                onReserveNow?.onNotLoggedIn()
                return@setOnClickListener
            }

            val det = details

            if (det != null) {
                val selectedCard = creditCardSelection.state.selectedCard

                // A card is required unless the venue allows bypassing it and nothing is due
                if (selectedCard == null && det.second.venue.config.allowBypassPaymentMethod == 0 || selectedCard == null && det.first.total != 0F) {
                    // Reached with no card when the bypass flag is 0 or the total is nonzero. For
                    // example, flag 1 with total 0F skips this and reserves with a null card.
                    onAddCreditCard()
                }
                else {
                    // With no confirmation texts the first tap reserves. Otherwise the first tap
                    // opens the panel, and only a tap while it is visible reserves.
                    if (det.second.config.doubleConfirmation.isNullOrEmpty())
                        onReserveNow?.reserveNow(creditCardSelection.state.selectedCard)
                    else {
                        if (doubleConfirmationLL.visibility == View.VISIBLE)
                            onReserveNow?.reserveNow(creditCardSelection.state.selectedCard)
                        else
                            showDoubleBook()
                    }
                }
            }

        }
    }

    private val showCC: Boolean get() = (details?.second?.payment?.amounts?.total ?: 0F) > 0F

    var details: PlaceOrder? = null
        set(value) {

            field = value

            value?.run {
                creditCardSelection.bind(second)

                // Rows are added only while the container is empty, so assigning details again, as
                // showDoubleBook does, never duplicates them.
                if (doubleConfirmationLL.childCount == 0) {
                    second.config.doubleConfirmation?.forEach { txt ->
                        doubleConfirmationLL.addView(DoubleConfirmationView(context).apply {
                            text = txt
                            onClose = {
                                closeDoubleBook()
                            }
                        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }

                }

                // While the panel is open the label stays "confirm" instead of being reset.
                if (doubleConfirmationLL.visibility != View.VISIBLE) {
                    reserveNowTV.text = orderText
                }
            }

        }

    private fun showDoubleBook() {

        // When the transition ends, the setter reruns. The panel is visible by then, so the label
        // is kept.
        beginDelayedTransition(this) {
            details = details
        }

        reserveNowTV.setText(R.string.confirm)
        doubleConfirmationLL.visible()
    }

    /**
     * Called from a row's close action. It restores the label and hides the panel, so the next tap
     * opens it again.
     */
    internal fun closeDoubleBook() {

        reserveNowTV.text = orderText
        doubleConfirmationLL.gone()
    }

    /**
     * This is null when details or its pres is null. It is the place-order text when eventWrapper
     * is set, otherwise the sentence-cased reserve text.
     */
    val orderText: String? get() = resources.run {
        details?.let { d ->
            d.pres?.run {
                if (eventWrapper != null)
                    getString(R.string.place_order)
                else
                    getString(R.string.reserve_now).sentenceCase
            }
        }

    }

    var pres: DineAtHomePres? = null

    fun bind(pres: DineAtHomePres, config: TaxesFeesAndTotal, it: ResultDetailModel) {
        details = PlaceOrder(config, it, pres)

        // The card selector is hidden only when the total is exactly 0f.
        if (details?.first?.total == 0f) {
            creditCardSelection.gone()
        } else {
            creditCardSelection.visible()
        }
    }

    var onAddCreditCard: () -> Unit = {}
        set(value) {
            field = value
            creditCardSelection.onAddCreditCard = value
        }

    var onCreditCard: ((PaymentMethodModel) -> Unit) = {}
        set(value) {
            field = value
            // The getter returns the field just assigned, so this passes on the new value.
            creditCardSelection.onCreditCardSelected = onCreditCard
        }

    var onReserveNow: ReserveNow? = null
}

/**
 * Runs afterAnimation only on transition end. A cancelled transition does nothing, so the callback
 * is then skipped.
 */
fun beginDelayedTransition(sceneRoot: ViewGroup, afterAnimation: () -> Unit) = TransitionManager.beginDelayedTransition(sceneRoot, AutoTransition().apply {
    addListener(object: Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) {
            afterAnimation()
        }

        override fun onTransitionCancel(transition: Transition) {
        }

        override fun onTransitionPause(transition: Transition) {
        }

        override fun onTransitionResume(transition: Transition) {
        }

        override fun onTransitionStart(transition: Transition) {
        }
    })
})
