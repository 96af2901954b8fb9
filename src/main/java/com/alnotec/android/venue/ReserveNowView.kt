/*
 * Shows a venue booking's reserve-now panel and walks the user through payment card choice, credit
 * balance, add-ons and gratuity, and double confirmation before reserving. Booking data arrives
 * through `details`, from callers and from each emission of the view model's `onUpdate` LiveData.
 * Its setter shows or hides the card area, fills the confirmation rows, pushes balance and
 * gratuity options, and recomputes `reserveNowText`, which picks the button label and the price
 * layout. Each tap on the reserve background advances one step: login check, required card,
 * add-ons panel, double confirmation, and then `onReserveNow.reserveNow` with the selected card.
 * The close button collapses whichever section is expanded and recomputes the label.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import com.alnotec.android.R
import com.alnotec.android.events.AddCreditCard
import com.alnotec.android.events.CreditCardView
import com.alnotec.android.events.ReserveNow
import com.alnotec.android.events.beginDelayedTransition
import com.alnotec.android.gone
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.models.DetailPaymentDisplayBalance
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.ResultDetailModel
import com.alnotec.android.models.SpecAddOnModel
import com.alnotec.android.models.SpecServiceChargeOptionModel
import com.alnotec.android.visible
import com.alnotec.android.widgets.AddOnsGratuityView
import com.alnotec.android.widgets.ResyTextView
import java.util.Arrays
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Uses one inflated layout, and every member reaches its child views with `findViewById`, so the
 * layout must be inflated before any setter runs.
 */
class ReserveNowView
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : ConstraintLayout(context, attrs) {

        // Taken from the hosting activity in `init`, so the context must be a `FragmentActivity`
        // or the cast throws.
        val viewModel: ReserveNowViewModel
        // When null, every add-card tap is ignored, whether it comes from the default card, the
        // list's add row or the `addCreditCard` frame.
        var onAddCreditCard: AddCreditCard? = null
        var onReserveNow: ReserveNow? = null
        // The field is stored first, so `showCC`, `price` and `reserveNowText` all read the new
        // value. The label is recomputed before the gratuity step, so it reflects the gratuity
        // view's visibility as it stands at that moment.
        var details: Pair<BookVenue, ResultDetailModel>? = null
            set(value) {
                field = value
                value?.let { (_, result) ->
                    val display = result.payment.display
                    reserveNowText = value
                    if (showCC) {
                        // The spacers are only shown when the user's card list is present and
                        // empty. With a non-empty list they keep their previous visibility.
                        if (result.user?.paymentMethods?.isEmpty() == true) {
                            findViewById<View>(R.id.spaceTop).visible()
                            findViewById<View>(R.id.space).visible()
                        }
                        findViewById<CreditCardView>(R.id.defaultCreditCardView).visible()
                    } else {
                        findViewById<View>(R.id.spaceTop).gone()
                        findViewById<View>(R.id.space).gone()
                        findViewById<CreditCardView>(R.id.defaultCreditCardView).gone()
                    }

                    // Double confirmation
                    if (findViewById<LinearLayout>(R.id.doubleConfirmationLL).getChildCount() == 0) {
                        // Rows are added only while the container is empty, so later updates never
                        // duplicate rows or replace their text with newer strings.
                        result.config.doubleConfirmation?.forEach { s ->
                            findViewById<LinearLayout>(R.id.doubleConfirmationLL).addView(
                                DoubleConfirmationView(context).apply {
                                    text = s
                                },
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            )
                        }
                    }

                    // A null balance leaves the previous balance value and row unchanged.
                    if (display.balance != null) {
                        balance = display.balance
                    }

                    // Assigned on every update, but the `gratuity` setter rebuilds the panel only
                    // when the options actually change.
                    gratuity = Pair(result.config.serviceChargeOptions, result.config.addOns)
                }
            }
        // The setter compares the new arrays with the stored ones by deep equality and treats null
        // as empty. For example, going from null to (null, empty) counts as no change, so the
        // field stays null. The field is stored before `details?.first` is checked, so a change
        // that arrives while `details` is null is recorded without rebuilding the panel.
        var gratuity: Pair<Array<SpecServiceChargeOptionModel>?, Array<SpecAddOnModel>?>? = null
            set(value) {
                val gratuityCopy = field
                if (value != null) {
                    if (!Arrays.deepEquals(gratuityCopy?.first ?: emptyArray<SpecServiceChargeOptionModel>(), value.first ?: emptyArray<SpecServiceChargeOptionModel>()) ||
                        !Arrays.deepEquals(gratuityCopy?.second ?: emptyArray<SpecAddOnModel>(), value.second ?: emptyArray<SpecAddOnModel>())) {
                        field = value
                        details?.first?.let { bookParams ->
                            if (value.first != null || value.second != null) {
                                if (details != null) {
                                    // The listener is detached while the new add-ons and service
                                    // charges are applied. It is then replaced with one that
                                    // captures the current `bookParams`.
                                    findViewById<AddOnsGratuityView>(R.id.gratuityView).setAddOnGratuityChangeListener(null)
                                    findViewById<AddOnsGratuityView>(R.id.gratuityView).setAddOns(value.second, resources.getColor(R.color.dark_sky_blue), bookParams.venue.participants)
                                    findViewById<AddOnsGratuityView>(R.id.gratuityView).setServiceCharges(value.first)
                                    findViewById<AddOnsGratuityView>(R.id.gratuityView).setAddOnGratuityChangeListener(object : AddOnsGratuityView.OnAddOnGratuityChangeListener {
                                        override fun onAddOnSelected(addOns: Map<String, Int>) {
                                            // The loading indicator stays on until the observer at
                                            // the bottom receives the view model's next update and
                                            // hides it.
                                            findViewById<AddOnsGratuityView>(R.id.gratuityView).showLoading()
                                            viewModel.onAddOn(bookParams, addOns)
                                        }
                                        override fun onGratuitySelected(id: String) {
                                            findViewById<AddOnsGratuityView>(R.id.gratuityView).showLoading()
                                            viewModel.onGratuitySelected(bookParams, id)
                                        }
                                        // This reports the default gratuity without showing a
                                        // loading indicator.
                                        override fun onDefaultGratuityFound(id: String) {
                                            viewModel.onDefaultGratuityFound(bookParams, id)
                                        }
                                        override fun onClose() {}
                                    })
                                }
                            } else {
                                // When both arrays are null, there is nothing to offer, so the
                                // panel is hidden.
                                findViewById<AddOnsGratuityView>(R.id.gratuityView).gone()
                            }
                        }
                    }
                }
            }
    // Hook up the price total and reserve now text
        private var reserveNowText: Pair<BookVenue, ResultDetailModel>? = null
            set(value) {
                // Chooses the label and the price text in order. If the gratuity panel is visible,
                // the label is empty and the price slot shows `buy.action`. If confirmation lines
                // exist but are hidden, or if add-ons or service charges exist while the panel is
                // hidden, the label is `buy.init` with the joined price. Otherwise the label is
                // `buy.action` with the price.
                field = value
                value?.let { (_, result) ->
                    val display = result.payment.display
                    val (reserveNow, priceTotal) = if (findViewById<AddOnsGratuityView>(R.id.gratuityView).visibility == View.VISIBLE) {
                        Pair(
                            "",
                            display.buy.action
                        )
                    } else if (!result.config.doubleConfirmation.isNullOrEmpty() &&
                        findViewById<LinearLayout>(R.id.doubleConfirmationLL).visibility != View.VISIBLE
                    ) {
                        Pair(
                            display.buy.init,
                            this.price
                        )
                    } else if (!result.config.addOns.isNullOrEmpty() &&
                        findViewById<AddOnsGratuityView>(R.id.gratuityView).visibility != View.VISIBLE
                    ) {
                        Pair(
                            display.buy.init,
                            this.price
                        )
                    } else if (!result.config.serviceChargeOptions.isNullOrEmpty() &&
                        findViewById<AddOnsGratuityView>(R.id.gratuityView).visibility != View.VISIBLE
                    ) {
                        Pair(
                            display.buy.init,
                            this.price
                        )
                    } else {
                        Pair(
                            display.buy.action,
                            this.price
                        )
                    }

                    findViewById<ResyTextView>(R.id.reserveNowTV).text = reserveNow
                    findViewById<ResyTextView>(R.id.priceTotal).text = priceTotal
                    // The set is cloned from the current constraints, so only `priceTotal`'s
                    // bottom anchor changes. It anchors to the parent when the label is empty and
                    // sits above the label otherwise.
                    val set = ConstraintSet()
                    set.clone(this)
                    if (findViewById<ResyTextView>(R.id.reserveNowTV).text.isNullOrEmpty()) {
                        set.connect(findViewById<ResyTextView>(R.id.priceTotal).id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    } else {
                        set.connect(findViewById<ResyTextView>(R.id.priceTotal).id, ConstraintSet.BOTTOM, findViewById<ResyTextView>(R.id.reserveNowTV).id, ConstraintSet.TOP)
                    }
                    set.applyTo(this)
                    // Keeps the gratuity panel's price text matched with the total shown here.
                    findViewById<AddOnsGratuityView>(R.id.gratuityView).setDisplayText(this.price)
                }
            }
        // Joins the non-empty parts with single spaces. For example, (null, "$40", "pp") gives
        // "$40 pp", and all-empty parts give "". The result is null while `details` is null.
        private val price: String?
            get() {
                return details?.second?.let { result ->
                    val buy = result.payment.display.buy
                    listOf(
                        buy.beforeModifier,
                        buy.value,
                        buy.afterModifier
                    ).filter { s -> !s.isNullOrEmpty() }.joinToString(" ")
                }
            }
        // Every assignment clears the container and rebuilds all rows. Each row's check mark comes
        // from comparing it with `paymentMethod`, so that field must be set first to mark the
        // right row.
        var paymentMethods: List<PaymentMethodModel> = emptyList()
            set(value) {
                field = value
                findViewById<LinearLayout>(R.id.paymentMethodsLL).removeAllViews()
                val padding = resources.getDimension(R.dimen.spacing_4dp).toInt()
                value.forEach { paymentMethodModel ->
                    findViewById<LinearLayout>(R.id.paymentMethodsLL).addView(
                        CreditCardView(context).apply {
                            setPadding(0, padding, 0, padding)
                            // Inside `apply`, this lookup runs on the new row itself and clears
                            // that row's background.
                            findViewById<View>(R.id.bg).background = null
                            this.paymentMethodModel = paymentMethodModel
                            setOnClickListener {
                                onPaymentMethodSelected(
                                    paymentMethodModel
                                )
                            }
                            checked = paymentMethodModel == paymentMethod
                        },
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
                // The add-card row is appended only when at least one card exists. With no cards,
                // `selectCardClicked` calls the add-card callback directly instead.
                if (value.isNotEmpty()) {
                    // Add add credit card option
                    findViewById<LinearLayout>(R.id.paymentMethodsLL).addView(
                        CreditCardView(context).apply {
                            setPadding(0, padding, 0, padding)
                            setOnClickListener { onAddCreditCard?.onAddCreditCard() }
                            text = resources.getString(R.string.payment_choice_credit_card_button)
                            iconVisibility = View.GONE
                            findViewById<View>(R.id.bg).setBackgroundResource(R.drawable.add_credit_card_bg)
                        },
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
            }

        var paymentMethod: PaymentMethodModel? = null
            set(value) {
                field = value
                // The default card and the refund card both mirror the selection. The refund card
                // is limited to one column.
                findViewById<CreditCardView>(R.id.defaultCreditCardView).paymentMethodModel = paymentMethod
                findViewById<CreditCardView>(R.id.refundCard).columns = 1
                findViewById<CreditCardView>(R.id.refundCard).paymentMethodModel = paymentMethod
                if (paymentMethod?.display == null) {
                    // Without a card to show, the default card view acts as an add-card button
                    findViewById<CreditCardView>(R.id.defaultCreditCardView).text =
                        resources.getString(R.string.payment_choice_credit_card_button)
                    findViewById<View>(R.id.spaceTop).visible()
                    findViewById<View>(R.id.space).visible()
                    findViewById<CreditCardView>(R.id.defaultCreditCardView).findViewById<View>(R.id.bg)
                        .setBackgroundResource(R.drawable.add_credit_card_bg)
                    findViewById<CreditCardView>(R.id.defaultCreditCardView).iconVisibility = View.GONE
                } else {
                    // When a card can be shown, the spacers and the add-card background are
                    // removed and the card icon is shown again.
                    findViewById<View>(R.id.spaceTop).gone()
                    findViewById<View>(R.id.space).gone()
                    findViewById<CreditCardView>(R.id.defaultCreditCardView).iconVisibility = View.VISIBLE
                    findViewById<CreditCardView>(R.id.defaultCreditCardView).findViewById<View>(R.id.bg).background = null
                }
            }
        // Joins `modifier` and `value` with a space. For example, "-" and "$25" give "- $25". A
        // blank result hides the balance row, and a null balance leaves the view untouched.
        var balance: DetailPaymentDisplayBalance? = null
            set(value) {
                field = value
                value?.let { balance ->
                    val amount = listOf(
                        balance.modifier,
                        balance.value
                    ).filter { s -> !s.isNullOrEmpty() }.joinToString(" ")
                    if (amount.trim().isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.balanceLL).visible()
                        findViewById<ResyTextView>(R.id.creditApplied).text = amount
                    } else {
                        findViewById<LinearLayout>(R.id.balanceLL).gone()
                    }
                }
            }
        // The change of visibility is animated. With no cards, the tap goes straight to add-card.
        // Otherwise the card list, spacers, header and close button are shown in place of the
        // default card.
        private val selectCardClicked = OnClickListener {
            TransitionManager.beginDelayedTransition(this@ReserveNowView)
            val defaultCreditCardView = findViewById<CreditCardView>(R.id.defaultCreditCardView)
            if (paymentMethods.isEmpty()) {
                onAddCreditCard?.onAddCreditCard()
            } else {
                findViewById<LinearLayout>(R.id.paymentMethodsLL).visible()
                findViewById<View>(R.id.spaceTop).visible()
                findViewById<View>(R.id.space).visible()
                defaultCreditCardView.gone()
                findViewById<ResyTextView>(R.id.changeHeader).visible()
                findViewById<ImageView>(R.id.closeCreditCards).visible()
            }
        }
        // The selection is stored before the close button's click runs, so the collapse and the
        // list rebuild both see the new card.
        internal fun onPaymentMethodSelected(paymentMethodModel: PaymentMethodModel?) {
            paymentMethod = paymentMethodModel
            findViewById<ImageView>(R.id.closeCreditCards).performClick()
            // Setting payment methods resets the view
            paymentMethods = paymentMethods
            // Reassigning the balance reruns its setter and refreshes the balance row from the
            // stored value.
            balance = balance
        }
        // Returns the same listener that the default card and the refund card use, so outside
        // views open the card list the same way.
        fun getSelectCardClicked(): OnClickListener {
            return selectCardClicked
        }

        // The label is recomputed before the gratuity panel becomes visible, so it reflects the
        // state from before the panel opened. The close button is shown so the panel can be
        // dismissed.
        private fun showAddons() {
            beginDelayedTransition(this) {
                reserveNowText = details
            }
            findViewById<AddOnsGratuityView>(R.id.gratuityView).visible()
            findViewById<ImageView>(R.id.closeCreditCards).visible()
        }
        // Reassigning `details` reruns its setter, and the label is then recomputed. Both happen
        // before the confirmation rows become visible.
        private fun showDoubleBook() {
            beginDelayedTransition(this) {
                details = details
                // We want to change the item text
                reserveNowText = details
            }
            findViewById<LinearLayout>(R.id.doubleConfirmationLL).visible()
            findViewById<ImageView>(R.id.closeCreditCards).visible()
        }
        // Callers get the same LiveData this view observes, so they see every update it applies.
        fun onChange(): LiveData<Pair<BookVenue, ResultDetailModel>> {
            return viewModel.onUpdate()
        }
        // True when the venue's `allowBypassPaymentMethod` is 0, and otherwise only when the total
        // is above zero. For example, a total of 12.5 gives true. With `details` null the bypass
        // value is null and the total defaults to 0, so the result is false.
        internal val showCC: Boolean
            internal get() = if (details?.second?.venue?.config?.allowBypassPaymentMethod == 0) {
                true
            } else (details?.second?.payment?.amounts?.total ?: 0.0f) > 0.0f
        // Inflation comes first because every later step looks up views in the inflated layout.
        init {
            inflate(context, R.layout.layout_reserve_now, this)
            findViewById<AddOnsGratuityView>(R.id.gratuityView).hideLoading()
            viewModel = (context as FragmentActivity).getViewModel<ReserveNowViewModel>()
            findViewById<CreditCardView>(R.id.defaultCreditCardView).setOnClickListener(
                this.selectCardClicked
            )
            findViewById<CreditCardView>(R.id.refundCard).setOnClickListener(
                this.selectCardClicked
            )
            // Collapses the card list, add-card frame, header, confirmation rows and gratuity
            // panel. It then restores the default card according to `showCC`, and recomputes the
            // label with all of these sections hidden.
            findViewById<ImageView>(R.id.closeCreditCards).setOnClickListener {
                TransitionManager.beginDelayedTransition(this@ReserveNowView)
                findViewById<LinearLayout>(R.id.paymentMethodsLL).gone()
                if (showCC) {
                    // Spacers are shown only when the user's card list is present and empty,
                    // matching what the `details` setter does.
                    if (details?.second?.user?.paymentMethods?.isEmpty() == true) {
                        findViewById<View>(R.id.spaceTop).visible()
                        findViewById<View>(R.id.space).visible()
                    } else {
                        findViewById<View>(R.id.spaceTop).gone()
                        findViewById<View>(R.id.space).gone()
                    }
                    findViewById<CreditCardView>(R.id.defaultCreditCardView).visible()
                } else {
                    findViewById<CreditCardView>(R.id.defaultCreditCardView).gone()
                }
                findViewById<FrameLayout>(R.id.addCreditCard).gone()
                findViewById<ImageView>(R.id.closeCreditCards).gone()
                findViewById<ResyTextView>(R.id.changeHeader).gone()
                findViewById<LinearLayout>(R.id.doubleConfirmationLL).gone()
                findViewById<AddOnsGratuityView>(R.id.gratuityView).gone()
                reserveNowText = details
            }
            findViewById<FrameLayout>(R.id.addCreditCard).setOnClickListener {
                onAddCreditCard?.onAddCreditCard()
            }
            findViewById<View>(R.id.reserveBG).setOnClickListener {
                // When no user token is stored, `onNotLoggedIn` is called. When `details` is null,
                // the tap does nothing.
                if (ResyStorageManager.getUserToken(context) == null) {
                    onReserveNow?.onNotLoggedIn()
                } else if (details != null) {
                                // When payment cannot be bypassed, a user without saved cards must
                                // add one first: reserveNow asks for it and books once it is added.
                                if (details?.second?.venue?.config?.allowBypassPaymentMethod == 0 && details?.second?.user?.paymentMethods.isNullOrEmpty()) {
                                    onReserveNow?.reserveNow(null)
                    } else {
                                    // Add-ons and service charges are offered before reserving
                                    if ((details?.second?.config?.addOns.isNullOrEmpty() && details?.second?.config?.serviceChargeOptions.isNullOrEmpty()
                                        ) || findViewById<AddOnsGratuityView>(R.id.gratuityView).visibility == View.VISIBLE
                                        ) {
                                        // Confirmation is shown once. A tap while the rows are
                                        // already visible proceeds to reserve.
                                        if (!details?.second?.config?.doubleConfirmation.isNullOrEmpty() &&
                                            findViewById<LinearLayout>(R.id.doubleConfirmationLL).visibility != View.VISIBLE
                                        ) {
                                            showDoubleBook()
                        } else {
                                        // `paymentMethod` may still be null here when payment can
                                        // be bypassed and the user never picked a card.
                                        onReserveNow?.reserveNow(paymentMethod)
                        }
                    } else {
                                    showAddons()
                    }
                }
            }
        }
            // Each emission replaces `details`, which runs its whole setter. It also refreshes the
            // gratuity panel's price and hides the loading indicator that add-on or gratuity
            // selections turned on. The context must also be a `LifecycleOwner`.
            viewModel.onUpdate().observe(context as LifecycleOwner, Observer { result ->
                details = result
                findViewById<AddOnsGratuityView>(R.id.gratuityView).setDisplayText(price)
                findViewById<AddOnsGratuityView>(R.id.gratuityView).hideLoading()
            })

        // Hides the gratuity panel's own close control.
        findViewById<AddOnsGratuityView>(R.id.gratuityView).hideClose()
    }
    }
