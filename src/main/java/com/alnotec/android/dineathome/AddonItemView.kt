/*
 * Renders one add-on row: an image, name, description, venue-formatted price, background state and
 * an availability note, above an add/remove control. bind stores the presentation and fills each
 * view from its addOn. When the inner control reports a change, the row updates its background,
 * forwards the add-on to addonListener and re-binds from the stored presentation.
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

class AddonItemView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_add_on_item, this)
        findViewById<TextView>(R.id.header).gone()
        // The background is selected when the add-on is over-ordered and activated when its
        // quantity is above zero. These are set here at once, and the full re-bind then sets the
        // same states again.
        findViewById<AddonIncrementDecrementor>(R.id.addRemove).addonListener = {
            addonListener(it)
            findViewById<View>(R.id.bg).isSelected = it.overOrder
            findViewById<View>(R.id.bg).isActivated = it.quantity > 0
            pres?.let { bind(it) }
        }
        findViewById<ImageView>(R.id.weeklySpecials).setClipToOutline(true)
    }

    /**
     * Kept so the control's listener can re-bind the row. It is assigned before the addOn null
     * check, so it is stored even when bind draws nothing.
     */
    var pres: AddonPresentation? = null
    var addonListener: (AddOn) -> Unit = {  }

    fun bind(pres: AddonPresentation) {
        this.pres = pres
        val addon = pres.addOn ?: return
        // With no image the view is set to gone, so it takes no space instead of leaving an empty
        // frame.
        addon.image?.let {
            Glide.with(findViewById<ImageView>(R.id.weeklySpecials))
                .load(it)
                .into(findViewById<ImageView>(R.id.weeklySpecials))
            findViewById<ImageView>(R.id.weeklySpecials).visible()
        } ?: kotlin.run {
            findViewById<ImageView>(R.id.weeklySpecials).gone()
        }
        findViewById<TextView>(R.id.meal).text = addon.name
        findViewById<ViewMoreTextView>(R.id.description).text = addon.description
        findViewById<TextView>(R.id.price).text = pres.venue.formatCurrency(addon.amount)
        findViewById<View>(R.id.bg).isSelected = addon.overOrder
        findViewById<View>(R.id.bg).isActivated = addon.quantity > 0

        // reset price style, controls and opacity before applying the availability state
        TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.price), R.style.dine_addon_price)
        with (findViewById<AddonIncrementDecrementor>(R.id.addRemove)) {
            visible()
        }
        alpha = 1f

        // other info text
        if (addon.maxed) {
            findViewById<TextView>(R.id.error).visible()
            findViewById<TextView>(R.id.error).text = resources.getString(R.string.only_left, addon.availableQuantity)
        } else if (addon.soldOut) {
            alpha = 0.7f
            findViewById<TextView>(R.id.error).gone()
            findViewById<TextView>(R.id.price).setText(R.string.sold_out)
            TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.price), R.style.dine_addon_sold_out)
            with (findViewById<AddonIncrementDecrementor>(R.id.addRemove)) {
                invisible()
            }
        } else if (addon.onlyAvail) {
            findViewById<TextView>(R.id.error).visible()
            findViewById<TextView>(R.id.error).text = resources.getString(R.string.only_left, addon.maxQuantity)
        } else {
            findViewById<TextView>(R.id.error).gone()
        }

        // The control is bound with the AddOn itself, not with the presentation.
        findViewById<AddonIncrementDecrementor>(R.id.addRemove).bind(addon)
    }

}
