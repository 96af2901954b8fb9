/*
 * A LinearLayoutManager that always lays items out horizontally, whatever orientation its
 * attributes give.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager

class HorizontalLayoutManager(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int,
    defStyleRes: Int
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes){
    init {
        orientation = HORIZONTAL
    }
}
