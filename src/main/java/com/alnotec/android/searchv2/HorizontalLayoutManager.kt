/*
 * Extends LinearLayoutManager and forces a horizontal orientation.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

class HorizontalLayoutManager(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // Runs after the superclass has read the XML attributes, so it overrides any orientation
        // set there.
        orientation = LinearLayoutManager.HORIZONTAL
    }
}
