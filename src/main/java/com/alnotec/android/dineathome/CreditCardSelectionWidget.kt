/*
 * Shows the chosen payment card as a masked line that expands into a list of selectable cards with
 * an add-card button. bind stores the model in State, picks the default card on the first call,
 * rebuilds the card rows and sets which views are visible. Tapping a row goes through selectCard,
 * which updates State and calls bind again with the stored model. The click handlers read
 * State.details, so they only see payment methods after bind has run.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.alnotec.android.R
import com.alnotec.android.events.CreditCardView
import com.alnotec.android.gone
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.ResultDetailModel
import com.alnotec.android.utils.expandTouchArea
import com.alnotec.android.visible

class CreditCardSelectionWidget constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Kept across bind calls, so the selected card and the expanded flag survive a new model.
     */
    val state = State()

    var onCreditCardSelected: (PaymentMethodModel) -> Unit = {}
    var onAddCreditCard: () -> Unit = {}

    init {
        inflate(context, R.layout.view_credit_card_selection, this)
        this.background = null
        val closeView = findViewById<ImageView>(R.id.close)
        closeView.expandTouchArea()
        // Expands the list only when the last bound model has cards; with no cards, or before any
        // bind, it asks the host to add one.
        findViewById<ConstraintLayout>(R.id.defaultCreditCardView).setOnClickListener {
            val paymentMethods = state.details?.user?.paymentMethods
            if (paymentMethods.isNullOrEmpty()) {
                onAddCreditCard()
            } else {
                showPaymentMethods()
            }
        }
        findViewById<FrameLayout>(R.id.addCreditCard).setOnClickListener {
            onAddCreditCard()
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            closePaymentMethods()
        }
    }

    fun bind(model: ResultDetailModel) {
        state.details = model
        findViewById<LinearLayout>(R.id.creditCardsLL).removeAllViews()

        // A default is picked only while nothing is selected, so later binds keep the user's
        // choice; if no method is marked default, the selection stays null and the callback is not
        // called.
        if (state.selectedCard == null) {
            val paymentMethodModel = model.user?.paymentMethods?.firstOrNull { it.isDefault }
            paymentMethodModel?.let { onCreditCardSelected.invoke(it) }
            state.selectedCard = paymentMethodModel
        }

        // (0..4) yields five items, so the text is five bullet strings, a space, then the card's
        // display value; a null display gives null text, which counts as empty below.
        findViewById<TextView>(R.id.creditText).text =
            state.selectedCard?.display?.let { "${(0..4).map { resources.getString(R.string.bullet) }.joinToString("")} $it" }

        // Rows are rebuilt into the list cleared above, and a row is checked when it equals the
        // selected card.
        model.user?.paymentMethods?.forEach { paymentMethod ->
            findViewById<LinearLayout>(R.id.creditCardsLL).addView(CreditCardView(context).apply {
                paymentMethodModel = paymentMethod
                setOnClickListener {
                    paymentMethodModel?.let { selectCard(it) }
                }
                expandTouchArea()
                checked = paymentMethod == state.selectedCard

            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        if (findViewById<TextView>(R.id.creditText).text.isEmpty()) {
            background = null
            findViewById<ConstraintLayout>(R.id.defaultCreditCardView).gone()
            findViewById<FrameLayout>(R.id.addCreditCard).visible()
        } else {
            findViewById<FrameLayout>(R.id.addCreditCard).gone()
            setBackgroundResource(R.drawable.credit_card_bg)
        }
        // Unless expanded, closePaymentMethods applies the collapsed visibility again, which can
        // override the add-card choice made just above.
        if (!state.expanded) {
            closePaymentMethods()
        } else {
            findViewById<FrameLayout>(R.id.addCreditCard).visible()
        }
    }

    /**
     * Collapses the list and redraws from the stored model; before any bind, only State changes.
     */
    fun selectCard(it: PaymentMethodModel) {
        state.selectedCard = it
        state.expanded = false

        state.details?.let {
            bind(it)
        }
    }

    fun showPaymentMethods() {
        findViewById<ConstraintLayout>(R.id.defaultCreditCardView).gone()
        findViewById<Group>(R.id.cardsGroup).visible()
        findViewById<FrameLayout>(R.id.addCreditCard).visible()
        state.expanded = true
    }

    fun closePaymentMethods() {
        val hasPaymentMethods = state.details?.user?.paymentMethods.isNullOrEmpty().not()
        if (hasPaymentMethods) {
            findViewById<ConstraintLayout>(R.id.defaultCreditCardView).visible()
            findViewById<FrameLayout>(R.id.addCreditCard).gone()
        } else {
            findViewById<ConstraintLayout>(R.id.defaultCreditCardView).gone()
            findViewById<FrameLayout>(R.id.addCreditCard).visible()
        }
        findViewById<Group>(R.id.cardsGroup).gone()
        // The card icon follows whether bind produced card text.
        if (findViewById<TextView>(R.id.creditText).text.isEmpty()) {
            findViewById<ImageView>(R.id.creditIcon).gone()
        } else {
            findViewById<ImageView>(R.id.creditIcon).visible()
        }
    }

    data class State(
        var selectedCard: PaymentMethodModel? = null,
        var expanded: Boolean = false,
        var details: ResultDetailModel? = null
    )

}
