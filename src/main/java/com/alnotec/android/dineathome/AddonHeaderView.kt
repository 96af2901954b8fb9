/*
 * Fills the add-on header with name, description and a per-person price formatted by the venue.
 * When dine-at-home data is present, it also loads the first image with Glide and shows or hides
 * the icon and spoof view together.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.visible

class AddonHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_add_on_header, this)
    }

    fun bind(data: AddonPresentation) {
        // When data is null, the icon and spoof view keep whatever visibility they already had.
        if(data.dineAtHome.data != null) {
            findViewById<ImageView>(R.id.icon).apply {
                // An empty first image string counts as no image, so the icon is hidden.
                val url = data.dineAtHome.images.firstOrNull()?.takeIf { it.isNotEmpty() }
                if (url != null) {
                    Glide.with(this@apply).load(url).into(this)
                    visible()
                    this@AddonHeaderView.findViewById<View>(R.id.spoof).visible()
                } else {
                    gone()
                    this@AddonHeaderView.findViewById<View>(R.id.spoof).gone()
                }

            }
        }
        findViewById<TextView>(R.id.name).text = data.dineAtHome.name
        findViewById<TextView>(R.id.description).text = data.dineAtHome.description(resources)
        findViewById<TextView>(R.id.subtotal).text = data.venue.formatCurrency(data.dineAtHome.perPerson)
    }
}
