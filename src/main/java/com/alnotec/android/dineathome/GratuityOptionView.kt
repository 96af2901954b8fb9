/*
 * Renders one gratuity choice as a rounded tile. The init block inflates the layout, builds the
 * rounded background and fixes the tint and text colors. bind then fills the amount texts and
 * applies the selection state from a GratuityPresentation. A click passes the current notify value
 * to notifyClicked, so a caller must set both for a tap to report anything.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.invisible
import com.alnotec.android.ui.mainview.NotifyMe
import com.alnotec.android.utils.colorStateList

class GratuityOptionView(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    val bgColorDrawable: ShapeDrawable
    val unselectedTint: ColorStateList
    val selectedTint: ColorStateList
    /**
     * Value handed to notifyClicked on a tap; while it is null, taps do nothing.
     */
    var notify: NotifyMe? = null
    var notifyClicked: (NotifyMe) -> Unit = {}

    init {
        ConstraintLayout.inflate(context, R.layout.layout_gratuity_view, this)

        val cornerRadius = resources.getDimension(R.dimen.spacing_4dp) * 2
        // The eight radii are the x and y values for each of the four corners, all equal here. The
        // null inset and inner radii give a solid shape. For example, if spacing_4dp is 8px, each
        // corner gets a 16px radius.
        val shape = RoundRectShape(floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius), null, null)
        bgColorDrawable = ShapeDrawable(shape)

        findViewById<View>(R.id.slotBackground).background = bgColorDrawable

        unselectedTint = ResourcesCompat.getColor(resources, R.color.charcoal_gray, null).colorStateList()
        selectedTint = Color.WHITE.colorStateList()

        // These text colors come from a state list, so they switch with isSelected, which bind
        // sets.
        findViewById<TextView>(R.id.slotTime)
            .setTextColor(ResourcesCompat.getColorStateList(resources, R.color.notify_selected_text, null))
        findViewById<TextView>(R.id.none)
            .setTextColor(ResourcesCompat.getColorStateList(resources, R.color.notify_selected_text, null))
        findViewById<TextView>(R.id.slotTable)
            .setTextColor(ResourcesCompat.getColorStateList(resources, R.color.notify_selected_text, null))

        setOnClickListener {
            notify?.also(notifyClicked)
        }

        findViewById<ImageView>(R.id.slotIcon).gone()
    }

    fun bind(gratuityPres: GratuityPresentation) {
        findViewById<TextView>(R.id.slotTime).text = gratuityPres.gratuityOption.amounts.service_charge.value
        findViewById<TextView>(R.id.slotTable).text = gratuityPres.venue.formatCurrency(gratuityPres.gratuityOption.amounts.service_charge.amount.toFloat())

        // A charge of exactly 0.0 hides the value and amount texts and shows the none string. Any
        // other charge shows the texts again and clears none, which undoes an earlier zero bind.
        if (gratuityPres.gratuityOption.amounts.service_charge.amount == 0.0) {
            findViewById<TextView>(R.id.slotTable).invisible()
            findViewById<TextView>(R.id.slotTime).invisible()
            findViewById<TextView>(R.id.none).setText(R.string.none)
        } else {
            findViewById<TextView>(R.id.slotTable).visibility = View.VISIBLE
            findViewById<TextView>(R.id.slotTime).visibility = View.VISIBLE
            findViewById<TextView>(R.id.none).text = null
        }

        // Selected tiles are tinted white and others charcoal gray; the isSelected flags below
        // also drive the text color lists set in init.
        findViewById<View>(R.id.slotBackground).backgroundTintList = if (gratuityPres.selected) selectedTint else unselectedTint
        findViewById<TextView>(R.id.none).isSelected = gratuityPres.selected
        findViewById<ImageView>(R.id.slotIcon).isSelected = gratuityPres.selected
        findViewById<TextView>(R.id.slotTable).isSelected = gratuityPres.selected
        findViewById<TextView>(R.id.slotTime).isSelected = gratuityPres.selected
        findViewById<View>(R.id.slotBackground).isSelected = gratuityPres.selected
    }
}
