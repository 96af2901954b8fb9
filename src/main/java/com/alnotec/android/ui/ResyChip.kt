/*
 * A chip view that inflates its own layout and chip background, then lets callers set the shown
 * text and whether the icon is shown.
 */
package com.alnotec.android.ui

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.visible
import kotlinx.android.synthetic.main.chip_resy.view.*

class ResyChip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.chip_resy, this)
        background = ContextCompat.getDrawable(context, R.drawable.background_chip)
    }

    fun setIcon(url: String?){
        // Null and empty strings both hide the icon with gone, so it takes no space; any other
        // value makes it visible.
        if(url.isNullOrEmpty()){
            resyChipIcon.gone()
        }else{
            resyChipIcon.visible()
        }
    }

    fun setName(name: String){
        resyChipText.text = name
    }
}
