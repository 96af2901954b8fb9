/*
 * A bottom button wrapping a single TextView, R.id.button, whose text, font, background tint and
 * selected look come from XML attributes read during construction. The layout is inflated before
 * the attributes are applied, because every step finds the child by id. The tint properties push
 * new color lists straight to that TextView.
 */
package com.alnotec.android.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.alnotec.android.R

class ResyBottomButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Assigning applies the list to the child at once; null clears its background tint.
     */
    var buttonTintList: ColorStateList? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.button).backgroundTintList = buttonTintList
        }

    var textTintList: ColorStateList? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.button).setTextColor(textTintList)
        }

    init {
        inflate(context, R.layout.layout_bottom_button, this)

        context.obtainStyledAttributes(
            attrs,
            R.styleable.ResyBottomButton
        ).apply {
            // The fixed indices in the companion must match the attribute order in the
            // ResyBottomButton styleable.
            val buttonText = getText(ResyBottomButton.BUTTONTXT)
            val select = getBoolean(ResyBottomButton.SELECT, false)
            val bgTint = getColorStateList(ResyBottomButton.BUTTON_TINT)
            val font = getResourceId(ResyBottomButton.FONT, 0)
            // Resource id 0 means the attribute is absent, so no font lookup happens.
            val fontNullable = if(font!=0)font else null

            fontNullable?.let {
                ResourcesCompat.getFont(context, font)?.let {
                typeface->
                    findViewById<TextView>(R.id.button).typeface = typeface
                }
            }

            bgTint?.let{
                findViewById<TextView>(R.id.button).backgroundTintList = bgTint
            }
            findViewById<TextView>(R.id.button).text = buttonText
            // Recycled only after every value has been read.
            recycle()
            setSelect(select)
            clipChildren = false
            clipToPadding = false
        }
    }
    /**
     * True gives white text on the select background and false gives black text on the light one;
     * either branch overwrites any text color set through textTintList.
     */
    fun setSelect(isSelect: Boolean = false){
        if(isSelect){
            findViewById<TextView>(R.id.button).setTextColor(ResourcesCompat.getColor(resources, R.color.white, context.getTheme()))
            findViewById<TextView>(R.id.button).setBackgroundResource(R.drawable.selectable_background_resy_select)
        }else if(!isSelect){
            findViewById<TextView>(R.id.button).setTextColor(ResourcesCompat.getColor(resources, R.color.black, context.getTheme()))
            findViewById<TextView>(R.id.button).setBackgroundResource(R.drawable.selectable_background_light)

        }
    }

    /**
     * Indices into the obtained styled attributes for text, tint, font and selection.
     */
    companion object {
        private const val BUTTONTXT = 0
        private const val BUTTON_TINT = 1
        private const val FONT = 2
        private const val SELECT = 3
    }
}
