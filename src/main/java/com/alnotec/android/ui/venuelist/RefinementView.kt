/*
 * Draws a removable chip showing either a plain text label or a styled search collection, laid out
 * from view_refinement over the background_refinement drawable. Setting label clears all tints and
 * hides the icon. Setting collection applies the collection's text, background tint, optional icon
 * and optional tint color in turn. Setting svg only loads an image into the icon and leaves its
 * visibility alone. Each setter looks up its child views by id, so it works only after a
 * constructor has inflated the layout.
 */
package com.alnotec.android.ui.venuelist

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alnotec.android.R
import com.alnotec.android.data.local.search.Collection
import com.alnotec.android.gone
import com.alnotec.android.visible
import com.alnotec.android.ui.svgurlimageview.SvgUrlImageView
import com.alnotec.android.widgets.ResyTextView

class RefinementView : ConstraintLayout {

    var label: String? = null
        set(value) {
            field = value
            // Clears any background tint a collection left behind, so a plain label shows the
            // drawable's own color; the text color is not reset here.
            background.setTintList(null)
            findViewById<SvgUrlImageView>(R.id.refinementIcon).setImageTintList(null)
            findViewById<ResyTextView>(R.id.refinementLabel).text = value
            findViewById<SvgUrlImageView>(R.id.refinementIcon).gone()
        }

    var svg: String? = null
        set(value) {
            field = value

            // A null value leaves the image already loaded. Since this setter never makes the icon
            // visible, an icon hidden by label stays hidden.
            if (value != null) {
                findViewById<SvgUrlImageView>(R.id.refinementIcon).setSvgUrl(value)
            }
        }

    var collection: Collection? = null
        set(value) {
            field = value

            findViewById<ResyTextView>(R.id.refinementLabel).text = value?.label

            // Resetting before applying keeps a collection with no color from showing the previous
            // collection's tint.
            background.setTintList(null)
            value?.color?.let { background.setTint(it) }

            // Hidden first and shown only when the collection has an icon, so reusing the view for
            // an icon-less collection leaves no stale icon.
            findViewById<SvgUrlImageView>(R.id.refinementIcon).gone()
            value?.icon?.let { icon ->
                findViewById<SvgUrlImageView>(R.id.refinementIcon).visible()
                findViewById<SvgUrlImageView>(R.id.refinementIcon).setSvgUrl(icon)
            }

            // Defaults are restored here (no icon tint, black_almost text), then overridden only
            // when tintColor is present.
            findViewById<SvgUrlImageView>(R.id.refinementIcon).setImageTintList(null)
            findViewById<ResyTextView>(R.id.refinementLabel).setTextColor(
                ContextCompat.getColor(context, R.color.black_almost)
            )

            value?.tintColor?.let { tintColor ->
                findViewById<SvgUrlImageView>(R.id.refinementIcon).setImageTintList(ColorStateList.valueOf(tintColor))
                findViewById<ResyTextView>(R.id.refinementLabel).setTextColor(tintColor)
            }
        }


    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_refinement, this)
        // The collection setter tints this drawable through background.setTint.
        background = ContextCompat.getDrawable(context, R.drawable.background_refinement)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_refinement, this)
        background = ContextCompat.getDrawable(context, R.drawable.background_refinement)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_refinement, this)
        background = ContextCompat.getDrawable(context, R.drawable.background_refinement)
    }
}
