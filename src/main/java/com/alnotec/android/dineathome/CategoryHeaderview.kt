/*
 * Header for one add-on option group. bind reads the group's min and max for the party size and
 * the quantity already chosen. From these it sets the instruction text, a tinted check icon and a
 * clear link. The clear link reports the bound group through onClear.
 */
package com.alnotec.android.dineathome

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.alnotec.android.R

class CategoryHeaderview constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  init {
    inflate(context, R.layout.view_addon_category, this)

    // Reads the group at tap time from the last bound presentation, so a presentation with a
    // non-null group must be bound first.
    findViewById<TextView>(R.id.clearLabel).setOnClickListener { onClear(add!!.optionGroup!!)}
  }

  var onClear : (PickupOptionGroup) -> Unit = {}

  fun bind(add: AddonPresentation) {
    // The presentation is stored before the early returns, so the clear handler sees it even when
    // the views are not refreshed.
    this.add = add
    val group = add.optionGroup ?: return
    val quantities = add.quantities ?: return


    if(group.name.startsWith("Zero priced")) println("ok")
    findViewById<TextView>(R.id.label).text = group.name
    findViewById<TextView>(R.id.description).text = group.description

    if(group.description.isNullOrEmpty()) {
      findViewById<TextView>(R.id.description).visibility = GONE
    } else{
      findViewById<TextView>(R.id.description).visibility = VISIBLE
    }
    val people = add.dineAtHome.people
    val qty = quantities.groupQuantity(group)
    val min= group.minQuantity(people)
    // A null minimum counts as zero, so with minimum 2, choosing 1 leaves minMet false and
    // choosing 2 makes it true.
    val hasmin = (min ?: 0) > 0
    val minMet = qty  >= (min ?: 0)
    val label = if(hasmin) R.string.addon_required else R.string.addon_optional
    // Only when both limits are null does the header show the generic optional prompt; otherwise
    // it shows the minimum if positive, else the maximum.
    val nolimits = group.maxQuantity(people) == null && group.minQuantity(people) == null
    if(nolimits){
      findViewById<TextView>(R.id.instructions).text = resources.getString(R.string.optional_select)
    } else{
    findViewById<TextView>(R.id.instructions).text = if(hasmin) resources.getString(R.string.select_amount, group.minQuantity(people), resources.getString(label))   else   resources.getString(R.string.select_up_to_amount, group.maxQuantity(people), resources.getString(label))
    }
    val done = hasmin && minMet

   // Green once a required minimum is met, red while it is unmet, gray when nothing is required.
   val color = if(done) R.color.money_green else if(hasmin)  R.color.resy_red else R.color.gray

    val color2 = ResourcesCompat.getColor(resources, color, null)
    // The icon stays hidden while a minimum is unmet or when the group has no limits. An optional
    // group with only a maximum shows a gray icon.
    if((hasmin && !minMet) || nolimits){
      findViewById<ImageView>(R.id.checkicon).visibility = INVISIBLE
    } else{
      findViewById<ImageView>(R.id.checkicon).visibility = VISIBLE
    }
    findViewById<ImageView>(R.id.checkicon).setColorFilter(color2)
    findViewById<TextView>(R.id.instructions).setTextColor(color2)
    findViewById<TextView>(R.id.clearLabel).visibility = if(quantities.hasAddedPickupOptions(group)) VISIBLE else GONE
  }

  var add : AddonPresentation? = null
}
