/*
 * Row view that shows a Location's name and, on a tap, passes that Location to the callback set by
 * bind.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.data.local.location.Location
import kotlinx.android.synthetic.main.view_city.view.*

class CityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var city: Location? = null
    var cityClicked: (Location) -> Unit = {}

    init {
        inflate(context, R.layout.view_city, this)
        // Reads city at click time, so a tap before bind, while city is null, does nothing.
        setOnClickListener { this.city?.let(this.cityClicked) }
    }

    fun bind(city: Location, cityClicked: (Location) -> Unit) {
        this.city = city
        this.cityClicked = cityClicked
        resyChipText.text = city.name
    }
}
