/*
 * Shows one add-on option as a row with its name, description, an optional image, a price, an
 * availability message and an increment/decrement control. All of this comes from the
 * AddonPresentation given to bind. bind stores the presentation and stops early if the option,
 * group or quantities are null. Otherwise it resets the dimming, fills in the text, sets the
 * background state flags, and then picks one of four cases: maxed, sold out, only some left, or
 * normal. When the control reports a change, the init listener passes it on to addonListener,
 * refreshes the background flags and calls bind again with the stored presentation.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.Glide
import com.alnotec.android.R
import com.alnotec.android.events.ViewMoreTextView
import com.alnotec.android.gone
import com.alnotec.android.invisible
import com.alnotec.android.visible

class AddonItemView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Set by bind and read by the control's listener, which dereferences it with !!, so bind must
     * run before the control can fire.
     */
    var pres: AddonPresentation? = null

    /**
     * These views are dimmed to 0.5 alpha together and restored to 1.0 together. The header is
     * included even though init hides it.
     */
    val changeableAlphas: List<View>

    init {
        inflate(context, R.layout.view_add_on_item_2, this)
        with(findViewById<TextView>(R.id.header)) {
            gone()
        }
        // The lambda reads addonListener only when it is called, so a listener assigned after
        // construction is still used.
        findViewById<AddonIncrementDecrementor2>(R.id.addRemove).addonListener = {
            addonListener.invoke(it)
            with(pres!!) {
                val pickupOption = pickupOption!!
                val optionGroup = optionGroup!!
                val quantities = quantities!!
                // The background is selected when more has been ordered than the party size
                // allows, and activated once at least one of this option was added.
                findViewById<View>(R.id.bg).apply {
                    isSelected = quantities.overOrder(dineAtHome.people, optionGroup, pickupOption)
                    isActivated = quantities.hasAddedOne(optionGroup, pickupOption)
                }
            }
            pres?.let { bind(it) }
        }

        changeableAlphas = listOf<View>(
            findViewById(R.id.weeklySpecials),
            findViewById(R.id.hero),
            findViewById(R.id.description),
            findViewById<TextView>(R.id.header),
            findViewById(R.id.meal),
            findViewById(R.id.price),
            findViewById(R.id.addRemove)
        )
        findViewById<ImageView>(R.id.weeklySpecials).apply {
            clipToOutline = true
        }
    }

    /**
     * Does nothing by default, so changes from the control are ignored until a caller assigns a
     * listener.
     */
    var addonListener: (AddonPresentation) -> Unit = {

    }

    fun bind(pres: AddonPresentation) {
        this.pres = pres

        with(pres ?: return) {
            val pickupOption = pickupOption ?: return
            val optionGroup = optionGroup ?: return
            val quantities = quantities ?: return

            findViewById<ImageView>(R.id.weeklySpecials).gone()

            // Rows can be bound again, so dimming left over from an earlier sold-out or maxed
            // state is cleared first.
            changeableAlphas.forEach { it.alpha = 1.0f }

            with(findViewById<TextView>(R.id.meal)) {
                text = pickupOption.name
            }
            with(findViewById<ViewMoreTextView>(R.id.description)) {
                text = pickupOption.description
            }

            // An empty image string counts as no image and hides the view, the same as null.
            pickupOption.image?.let { if (it.isNotEmpty()) it else null }?.let {
                Glide.with(findViewById<ImageView>(R.id.weeklySpecials)).load(it)
                    .into(findViewById<ImageView>(R.id.weeklySpecials))
                findViewById<ImageView>(R.id.weeklySpecials).visible()
            } ?: findViewById<ImageView>(R.id.weeklySpecials).gone()
            // A zero price leaves the text empty. A price of 2.5 in a supplemental group becomes
            // "+ " followed by the venue's formatting of 2.5.
            var priceText = ""
            if (pickupOption.price != 0f) {
                if (optionGroup.supplemental_price) {
                    priceText += "+ "
                }
                priceText += venue.formatCurrency(pickupOption.price.toDouble())
            }
            with(findViewById<TextView>(R.id.price)) {
                text = priceText
            }

            findViewById<View>(R.id.bg).apply {
                isSelected = quantities.overOrder(dineAtHome.people, optionGroup, pickupOption)
                isActivated = quantities.hasAddedOne(optionGroup, pickupOption)
            }

            // Resets the price style, because the sold-out case switches it to the sold-out style.
            TextViewCompat.setTextAppearance(findViewById(R.id.price), R.style.dine_addon_price)
            // Shows the control again, undoing the sold-out case's invisible(). The result comes
            // only from groupMaxedAndHaveNone.
            val alphaOff = findViewById<AddonIncrementDecrementor2>(R.id.addRemove).visible()
                .let {
                    quantities.groupMaxedAndHaveNone(dineAtHome.people, optionGroup, pickupOption)
                }

            // The maxed case wins: the sold-out and only-available checks are skipped, and the
            // message shows availableQuantity.
            if (quantities.maxed(dineAtHome.people, optionGroup, pickupOption)) {
                with(findViewById<TextView>(R.id.error)) {
                    visible()
                    text = resources.getString(
                        R.string.only_left,
                        quantities.availableQuantity(dineAtHome.people, optionGroup, pickupOption)
                    )
                }
            } else {
                when {
                    (quantities.soldOut(dineAtHome.people, optionGroup, pickupOption)) -> {
                        changeableAlphas.forEach {
                            it.alpha = 0.5f
                        }
                        with(findViewById<TextView>(R.id.price)) {
                            setText(R.string.sold_out)
                            TextViewCompat.setTextAppearance(this, R.style.dine_addon_sold_out)
                        }
                        // invisible() keeps the control's space in the layout, unlike gone().
                        findViewById<AddonIncrementDecrementor2>(R.id.addRemove).invisible()
                        findViewById<TextView>(R.id.error).gone()
                    }
                    (quantities.onlyAvail(optionGroup, pickupOption)) -> with(
                        findViewById<TextView>(R.id.error)
                    ) {
                        visible()
                        text = resources.getString(
                            R.string.only_left,
                            quantities.onlyAvailQuant(optionGroup, pickupOption)
                        )
                    }
                    else -> {
                        with(findViewById<TextView>(R.id.error)) { gone() }
                    }
                }
            }

            // Dim the item when its group is full and none of this option was added
            if (alphaOff) {
                changeableAlphas.forEach { it.alpha = 0.5f }
            }

            // The control is bound last, after its visibility has been settled above.
            findViewById<AddonIncrementDecrementor2>(R.id.addRemove).bind(pres)
        }
    }
}
