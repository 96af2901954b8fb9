/*
 * An image view that shows a favorite-on or favorite-off icon, each with its own tint, chosen by
 * its selected state; every setSelected call reloads and tints the drawable.
 */
package com.alnotec.android.ui.favorite

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.alnotec.android.R

class FavoriteImageView constructor(context: Context, attrs: AttributeSet? = null) : androidx.appcompat.widget.AppCompatImageView(context, attrs) {

    init {
        // Sends the view through setSelected during construction, so it shows the off icon before
        // anything binds it.
        isSelected = false
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        val (drawable, tint) = when(selected) {
            true -> R.drawable.ic_favorite_on_22px to Color.WHITE
            false -> R.drawable.ic_favorite_off_22px to ContextCompat.getColor(context, R.color.white)
        }
        // If getDrawable returns null, the ?.apply yields null and the image is cleared instead of
        // tinted.
        setImageDrawable(ContextCompat.getDrawable(context, drawable)?.apply {
            setTint(tint)
        })
    }
}
