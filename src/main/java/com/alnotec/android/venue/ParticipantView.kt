/*
 * A tappable cell for one party size. bind stores the (size, selected) pair and a callback, shows
 * the size as text and marks the text selected. A click anywhere on the view passes the stored
 * size to the callback.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R

class ParticipantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    init {
        inflate(context, R.layout.view_participant, this)
        setOnClickListener {
            // Before the first bind the pair is null, so a click does nothing.
            partySize?.first?.let(lambda::invoke)
        }
    }

    var partySize: Pair<Int, Boolean>? = null
    var lambda: (Int) -> Unit = {}

    fun bind(pair: Pair<Int, Boolean>, lambda: (Int) -> Unit) {
        this.partySize = pair
        this.lambda = lambda
        findViewById<TextView>(R.id.participantTeext).apply {
            text = pair.first.toString()
        }
        findViewById<TextView>(R.id.participantTeext).isSelected = pair.second
    }
}
