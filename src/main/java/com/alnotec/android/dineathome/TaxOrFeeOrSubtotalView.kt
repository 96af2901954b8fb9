/*
 * Shows one price line for an AddonPresentation: a label, an amount formatted in the venue's
 * currency, and an info icon on service-fee rows only. The layout is inflated into this view when
 * it is built. bind then fills the label, amount, padding and icon from the presentation's config,
 * and onInfo runs when the service-fee icon is tapped.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alnotec.android.R
import com.alnotec.android.ui.snack.padding
import com.alnotec.android.utils.expandTouchArea

class TaxOrFeeOrSubtotalView constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(
                context,
                R.layout.view_tax_or_free,
                this
        )
    }

    /**
     * The click listener calls this when the icon is tapped, not when bind runs, so it can be
     * assigned before or after bind.
     */
    var onInfo: () -> Unit = {}

    fun bind(
            data: AddonPresentation
    ) {
        // With no config the method returns before touching any child view, so the row keeps
        // whatever an earlier bind showed.
        val config = data.config ?: return

        // Maps each listed type to a label resource and a config amount. Both gratuity types read
        // config.gratuity and differ only in label. Any other type, GRATUITY included, gives null
        // and leaves the name and value text unchanged.
        when (data.type) {
            AddonType.FEES ->
                R.string.fees to (config.fees)
            AddonType.SERVICE_FEES ->
                R.string.service_fees to (config.service_fees)
            AddonType.TAXES ->
                R.string.taxes to (config.taxes)
            AddonType.SUBTOTAL ->
                R.string.check_subtotal_label to config.subtotal
            AddonType.CONFIRM_GRATUITY ->
                R.string.gratuity_label to config.gratuity
            AddonType.ADD_GRATUITY ->
                R.string.add_gratuity to config.gratuity
            else -> null
        }?.let { (label, value) ->
            findViewById<TextView>(R.id.name).setText(label)

            findViewById<TextView>(R.id.value).apply {
                text = data.venue.formatCurrency(value.toDouble())
            }
        }

        // Fee, service-fee, tax and GRATUITY rows get no vertical padding. Every other type,
        // SUBTOTAL included, gets the 4dp spacing dimension truncated to whole pixels.
        val pad = when (data.type) {
            AddonType.FEES,
            AddonType.SERVICE_FEES,
            AddonType.TAXES,
            AddonType.GRATUITY -> 0
            else -> resources.getDimension(R.dimen.spacing_4dp).toInt()
        }

        when (data.type) {
            AddonType.SERVICE_FEES -> R.drawable.ic_info_24px
            else -> null
        }?.let { icon ->
            findViewById<ImageView>(R.id.icon).apply {
                setImageResource(icon)
                expandTouchArea()
                setOnClickListener {
                    onInfo()
                }
            }
        } ?: run {
            findViewById<ImageView>(R.id.icon).apply {
                setImageDrawable(null)
            }
        }

        findViewById<TextView>(R.id.name).padding(
                top = pad,
                bottom = pad
        )

        findViewById<TextView>(R.id.value).padding(
                top = pad,
                bottom = pad
        )
    }
}
