/*
 * Shows a sentence naming the venue, followed by a tappable phrase that opens the venue's safety
 * info URL with an ACTION_VIEW intent. bind builds the text as a spannable string and sets link
 * movement so that the span receives taps.
 */
package com.alnotec.android.venue

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.models.DetailVenue

class SafetyMeasureLinkView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_safety_measure_link_view, this)
    }


    fun bind(venue: DetailVenue) {
        val rest = resources.getString(R.string.safety_measures_link_setup, venue.name)


        val takeALook = resources.getString(R.string.take_a_look)

        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The URL is read from the venue given to bind at the moment the phrase is tapped.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(venue.safety_info_url))

                context.startActivity(intent)
            }

        }


        val builder: SpannableStringBuilder = SpannableStringBuilder(rest)
            .append(' ')
            .append(SpannableString(takeALook).apply {
                // The span runs from 0 to the phrase length inside its own SpannableString, so
                // only the appended phrase is tappable and the leading sentence and space stay
                // plain text.
                setSpan(clickSpan, 0, takeALook.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            })

        findViewById<TextView>(R.id.linkDesc).apply {
            // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
        }.text = builder
    }
}
