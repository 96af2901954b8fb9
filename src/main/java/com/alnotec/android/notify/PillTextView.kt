/*
 * Text view that switches to bold when selected and back to regular when not.
 */
package com.alnotec.android.notify

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.alnotec.android.R

class PillTextView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {

    override fun setSelected(isSelected: Boolean) {
        super.setSelected(isSelected)
        // The font is only changed here, so it keeps whatever the attributes gave it until
        // setSelected is first called.
        val typeFace = ResourcesCompat.getFont(context, if (isSelected) R.font.effra_corp_bd else R.font.effra_corp_rg)
        setTypeface(typeFace)
    }
}
