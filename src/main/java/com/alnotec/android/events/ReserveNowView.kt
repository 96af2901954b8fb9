/*
 * Renders a reserve panel that walks the user through card choice, add-ons or gratuity, and
 * double-confirmation notices before calling ReserveNow.reserveNow. Assigning details drives most
 * of the rendering: it recolors the button, refreshes reserveNowText, the card and balance rows,
 * and passes add-on and service-charge options to gratuity. The gratuity listener sends selections
 * to ReserveNowViewModel, whose posted result comes back through the observer as new details. Each
 * tap on reserveBG advances one step, and closeCreditCards collapses every expanded section. The
 * host Context must be a FragmentActivity, because init casts it for the view model and for the
 * LifecycleOwner.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.models.DetailPaymentDisplayBalance
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.ResultDetailModel
import com.alnotec.android.models.SpecAddOnModel
import com.alnotec.android.models.SpecServiceChargeOptionModel
import com.alnotec.android.visible
import com.alnotec.android.widgets.AddOnsGratuityView
import kotlinx.android.synthetic.main.layout_reserve_now.view.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Starts an AutoTransition on sceneRoot for layout changes made right after this call.
 * afterAnimation runs only when the transition ends, so a cancelled transition never runs it.
 */
inline fun beginDelayedTransition(sceneRoot: ViewGroup, crossinline afterAnimation: () -> Unit) {
    val transition = AutoTransition()
    transition.addListener(object : Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) = afterAnimation()
        override fun onTransitionCancel(transition: Transition) = Unit
        override fun onTransitionPause(transition: Transition) = Unit
        override fun onTransitionResume(transition: Transition) = Unit
        override fun onTransitionStart(transition: Transition) = Unit
    })
    TransitionManager.beginDelayedTransition(sceneRoot, transition)
}

class ReserveNowView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Obtained from the host activity through Koin's getViewModel, so its state is scoped to that
     * activity.
     */
    val viewModel: ReserveNowViewModel

    /**
     * The card row is shown only when the current total is above zero. With no details or no
     * amounts, the total counts as 0 and the row is hidden.
     */
    private val showCC: Boolean
        get() {
            val total: Float = details?.second?.payment?.amounts?.total ?: 0f
            return total > 0
        }

    /**
     * Joins the non-empty parts of the buy display with spaces; for example "From", "50" and null
     * give "From 50". Returns null when there are no details.
     */
    private val price: String?
        get() {
            val result = details?.second ?: return null
            val buy = result.payment.display.buy
            return arrayOf(buy.beforeModifier, buy.value, buy.afterModifier)
                .filter { !it.isNullOrEmpty() }
                .joinToString(separator = " ")
        }

    /**
     * Shared by the default card and the refund card. With no saved methods it goes straight to
     * adding a card; otherwise it shows the method list in place of the default card.
     */
    val selectCardClicked = object : View.OnClickListener {
        override fun onClick(view: View) {
            TransitionManager.beginDelayedTransition(this@ReserveNowView)
            if (paymentMethods.isEmpty()) {
                onAddCreditCard?.onAddCreditCard()
            } else {
                paymentMethodsLL.visible()
                defaultCreditCardView.gone()
                changeHeader.visible()
                closeCreditCards.visible()
            }
        }
    }

    init {
        inflate(context, R.layout.layout_reserve_now, this)
        // This cast fails unless the view is created with a FragmentActivity context.
        viewModel = (context as FragmentActivity).getViewModel()

        defaultCreditCardView.setOnClickListener(selectCardClicked)
        refundCard.setOnClickListener(selectCardClicked)
        // Returns the panel to its base state by hiding the method list, gratuity and notices.
        // onPaymentMethodSelected also triggers this through performClick.
        closeCreditCards.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                TransitionManager.beginDelayedTransition(this@ReserveNowView)

                paymentMethodsLL.gone()
                if (showCC) {
                    defaultCreditCardView.visible()
                } else {
                    defaultCreditCardView.gone()
                }

                addCreditCard.gone()
                closeCreditCards.gone()
                changeHeader.gone()
                doubleConfirmationLL.gone()
                gratuityView.gone()
                // Recomputed after gratuityView and doubleConfirmationLL are hidden, so the button
                // text falls back to the initial-step branches.
                reserveNowText = details
            }
        })

        addCreditCard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onAddCreditCard?.onAddCreditCard()
            }
        })

        // Step order: first the login check, then add-ons or service charges while gratuityView is
        // hidden, then double confirmation while its notices are hidden. Only then is reserveNow
        // called with the selected card, which may be null.
        reserveBG.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ResyStorageManager.getUserToken(context) == null) {
                    onReserveNow?.onNotLoggedIn()
                    return
                }

                details?.let { packageWrapper ->
                    val addOns = packageWrapper.second.config.addOns
                    val serviceCharges = packageWrapper.second.config.serviceChargeOptions

                    // Passes when there is nothing to choose, or when the choices are already on
                    // screen. For example, with add-ons and gratuityView hidden, the first tap
                    // falls through to showAddons and a second tap proceeds.
                    if ((addOns.isNullOrEmpty() && serviceCharges.isNullOrEmpty()) || gratuityView.isVisible) {
                        val doubleBooks = packageWrapper.second.config.doubleConfirmation

                        // A visible doubleConfirmationLL means the notices were already shown, so
                        // this tap books.
                        if (!doubleBooks.isNullOrEmpty() && !doubleConfirmationLL.isVisible) {
                            showDoubleBook()
                            return
                        }

                        onReserveNow?.reserveNow(paymentMethod)
                        return
                    }
                    showAddons()
                }
            }
        })

        // Each fetch result replaces details, which re-renders the panel. This also clears the
        // spinner that a selection started.
        viewModel.onUpdate().observe(context as LifecycleOwner, Observer { eventWrapper ->
            details = eventWrapper
            gratuityView.setDisplayText(price)
            gratuityView.hideLoading()
        })

        // Starts with no spinner and no close control; the panel is collapsed through
        // closeCreditCards instead.
        gratuityView.hideLoading()
        gratuityView.hideClose()
    }

//    GRATUITY

    private fun showAddons() {
        // The text refresh runs after the animation, when gratuityView is visible, so the label
        // becomes empty and the price row shows display.buy.action.
        beginDelayedTransition(this) {
            reserveNowText = details
        }
        gratuityView.visible()
        closeCreditCards.visible()
    }

//    Double Book

    private fun showDoubleBook() {
        // Reassigning details re-runs its setter once doubleConfirmationLL is visible. The text
        // then no longer takes the double-confirmation initial-step branch.
        beginDelayedTransition(this) {
            details = details
            reserveNowText = details
        }
        doubleConfirmationLL.visible()
        closeCreditCards.visible()
    }

    /**
     * Exposes the same LiveData this view observes, so a host can watch updated details.
     */
    fun onChange(): LiveData<Pair<VenueEventPackageWrapper, ResultDetailModel>> {
        return viewModel.onUpdate()
    }

    //    CREDIT CARD
    var onAddCreditCard: AddCreditCard? = null

    /**
     * Pushes the choice to both card views. With no selection or no display data, the default card
     * shows a generic button label without an icon.
     */
    var paymentMethod: PaymentMethodModel? = null
        set(value) {
            field = value
            defaultCreditCardView.paymentMethodModel = value
            refundCard.columns = 1
            refundCard.paymentMethodModel = value
            if (value?.display == null) {
                defaultCreditCardView.text =
                    resources.getString(R.string.payment_choice_credit_card_button)
                defaultCreditCardView.iconVisibility = View.GONE
            }
        }

    /**
     * Rebuilds every row on each assignment and marks the row equal to paymentMethod as checked.
     * Reassigning the same list therefore refreshes the checkmarks.
     */
    var paymentMethods: List<PaymentMethodModel> = listOf()
        set(value) {
            field = value
            paymentMethodsLL.removeAllViews()

            val padding = resources.getDimension(R.dimen.spacing_4dp).toInt()

            value.forEach { model ->
                paymentMethodsLL.addView(CreditCardView(context).apply {
                    setPadding(0, padding, 0, padding)
                    paymentMethodModel = model
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            onPaymentMethodSelected(model)
                        }
                    })
                    checked = model == paymentMethod
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }

    /**
     * paymentMethod is stored first, so the rebuilt list checks the right row. performClick
     * collapses the list, and reassigning paymentMethods and balance re-runs their setters.
     */
    internal fun onPaymentMethodSelected(paymentMethod: PaymentMethodModel?) {
        this.paymentMethod = paymentMethod
        closeCreditCards.performClick()
        paymentMethods = paymentMethods
        balance = balance
    }

//    RESERVE NOW

    var onReserveNow: ReserveNow? = null
    /**
     * Null is stored but leaves the UI as it is.
     */
    var details: Pair<VenueEventPackageWrapper, ResultDetailModel>? = null
        set(value) {
            field = value
            value?.let { details ->
                val result = details.second
                val display = value.second.payment.display
                value.first.eventSlot.displayConfig.backgroundColor.let(reserveBG::setBackgroundColor)
                reserveNowText = details

                if (showCC) {
                    defaultCreditCardView.visible()
                } else {
                    defaultCreditCardView.gone()
                }
                // Notices are added only while the container is empty, so later details don't add
                // duplicates.
                if (doubleConfirmationLL.childCount == 0) {
                    value.second.config.doubleConfirmation?.forEach {
                        doubleConfirmationLL.addView(
                            DoubleConfirmationView(context).apply {
                                text = it
                            },
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        )
                    }
                }

                // A null balance keeps the previous balance row.
                if (display.balance != null) {
                    balance = display.balance
                }
                // Goes through gratuity's setter, which skips the rebuild when the options are
                // unchanged.
                gratuity = result.config.serviceChargeOptions to result.config.addOns
            }
        }

    /**
     * Null is ignored. The option arrays are compared by content, with null treated as empty, so a
     * fetch that returns the same options doesn't rebuild gratuityView.
     */
    var gratuity: Pair<Array<SpecServiceChargeOptionModel>?, Array<SpecAddOnModel>?>? = null
        set(value) {
            if (value == null) {
                return
            }

            if ((field?.first ?: arrayOf<SpecServiceChargeOptionModel>())
                    .contentDeepEquals(value.first ?: arrayOf())
                && (field?.second ?: arrayOf<SpecAddOnModel>()).contentDeepEquals(value.second ?: arrayOf())
            ) {
                return
            }
            field = value

            // Without details there is no wrapper to send with selections, so the options are
            // stored but not shown.
            val packageWrapper: VenueEventPackageWrapper = details?.first ?: return
            // gratuityView is hidden only when both arrays are null; an empty array still counts
            // as data.
            val data = value.first ?: value.second
            if (data == null) {
                gratuityView.gone()
            } else {
                if (details == null)
                    return

                // The listener is detached while the new options are applied, so nothing reaches
                // the view model until the new listener is attached.
                gratuityView.setAddOnGratuityChangeListener(null)

                gratuityView.setAddOns(
                    value.second, resources.getColor(R.color.dark_sky_blue),
                    packageWrapper.numSeats
                )
                gratuityView.setServiceCharges(value.first)
                gratuityView.setAddOnGratuityChangeListener(object : AddOnsGratuityView.OnAddOnGratuityChangeListener {
                    // Add-on and gratuity changes show the spinner and refetch; the observer hides
                    // the spinner when the result arrives.
                    override fun onAddOnSelected(addOns: Map<String, Int>) {
                        gratuityView.showLoading()
                        viewModel.onAddOn(packageWrapper, addOns)
                    }

                    override fun onGratuitySelected(value: String?) {
                        gratuityView.showLoading()
                        viewModel.onGratuitySelected(packageWrapper, value)
                    }

                    // Records the default with no spinner and no request.
                    override fun onDefaultGratuityFound(value: String?) {
                        viewModel.onDefaultGratuityFound(packageWrapper, value)
                    }

                    override fun onClose() {}
                })
            }
        }

    /**
     * Branches are checked in order. For example, with add-ons present and gratuityView hidden,
     * the label is display.buy.init next to the price. Once gratuityView is visible, the label is
     * empty and the price row shows display.buy.action.
     */
    private var reserveNowText: Pair<VenueEventPackageWrapper, ResultDetailModel>? = null
        set(value) {
            field = value
            value?.let { details ->
                val result = details.second
                val display = result.payment.display

                val (button, priceText) = when {
                    gratuityView.isVisible -> {
                        "" to display.buy.action
                    }
                    !result.config.doubleConfirmation.isNullOrEmpty() && !doubleConfirmationLL.isVisible -> {
                        display.buy.init to price
                    }
                    !result.config.addOns.isNullOrEmpty() && !gratuityView.isVisible -> {
                        display.buy.init to price
                    }
                    !result.config.serviceChargeOptions.isNullOrEmpty() && !gratuityView.isVisible -> {
                        display.buy.init to price
                    }
                    else -> {
                        display.buy.action to price
                    }
                }

                reserveNowTV.text = button
                priceTotal.text = priceText
                // clone copies the current constraints, so only the price's bottom anchor changes.
                // With an empty label the price is pinned to the parent's bottom; otherwise it
                // sits above the label.
                ConstraintSet().apply {
                    clone(this@ReserveNowView)
                    if (reserveNowTV.text.isNullOrEmpty()) {
                        connect(priceTotal.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    } else {
                        connect(priceTotal.id, ConstraintSet.BOTTOM, reserveNowTV.id, ConstraintSet.TOP)
                    }
                    applyTo(this@ReserveNowView)
                }
                gratuityView.setDisplayText(price)
            }
        }

    /**
     * Shows the row only when modifier and value joined give non-blank text; for example "Credit"
     * and "10" give "Credit 10". Null leaves the row as it was.
     */
    var balance: DetailPaymentDisplayBalance? = null
        set(value) {
            field = value
            value?.let { balance ->
                if (arrayOf(balance.modifier, balance.value).filter { !it.isNullOrEmpty() }
                        .joinToString(separator = " ").trim().isNotEmpty()
                ) {
                    balanceLL.visible()
                    creditApplied.text = arrayOf(balance.modifier, balance.value).filter { !it.isNullOrEmpty() }
                        .joinToString(separator = " ")
                } else {
                    balanceLL.gone()
                }
            }
        }
}
