/*
 * Shows text capped at a set number of lines, with a label that expands and collapses it. showMore
 * puts the label over the end of the last visible line and fades the characters before it.
 * expandMore lifts the cap, drops the fade, moves the label below the text and makes its next
 * click collapse. Collapsing restores the cap from _maxLines and wires the label back to
 * expandMore, so the two handlers alternate.
 */
package com.alnotec.android.events

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.TextViewCompat
import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.visible
import com.alnotec.android.utils.expandTouchArea
import kotlinx.android.synthetic.main.layout_view_more_text.view.*
import kotlin.math.max

class ViewMoreTextView : ConstraintLayout {

    /**
     * Clears textView.didCount before passing the value on; the field keeps only what is set here,
     * not the fade spans applied later.
     */
    var text: CharSequence = ""
        set(value) {
            field = value
            textView.didCount = false
            textView.text = value
        }

    /**
     * showMore reads maxLines; _maxLines keeps the value from the attributes and is what
     * collapsing restores.
     */
    var maxLines = 0
    private var _maxLines = 0

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // Must run first, since every synthetic view reference below resolves against this
        // inflated layout.
        View.inflate(context, R.layout.layout_view_more_text, this)
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ViewMoreTextView)

        text = styledAttributes.getText(2) ?: ""

        val maxLines = styledAttributes.getInt(3, 0)
        // A value below 1 leaves both caps at 0 and the inner view's line limit untouched.
        if (maxLines >= 1) {
            textView.maxLines = maxLines
            this.maxLines = maxLines
            this._maxLines = maxLines
        }

        val textAppearanceId = styledAttributes.getResourceId(6, 0)
        val textSize = styledAttributes.getDimensionPixelSize(0, 0).toFloat()
        val textColor = styledAttributes.getColor(1, Color.BLACK)

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        textView.setTextColor(textColor)
        viewMoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        styledAttributes.recycle()

        viewMoreTextView.setOnClickListener {
            expandMore()
        }

        // Runs after the size calls, so a text size defined in the appearance replaces the one
        // just set on the label.
        if (textAppearanceId != 0) {
            TextViewCompat.setTextAppearance(viewMoreTextView, textAppearanceId)
        }

        viewMoreTextView.expandTouchArea()
    }

    internal fun expandMore() {
        // The cap becomes the current line count, so every line shows; setting a plain String
        // drops the fade spans.
        textView.maxLines = textView.lineCount
        textView.text = textView.text.toString()
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        // Freeing the label's bottom and pinning its top to parentLayout's bottom moves it below
        // the text, the reverse of showMore.
        constraintSet.clear(viewMoreTextView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(viewMoreTextView.id,
                ConstraintSet.TOP,
                R.id.parentLayout,
                ConstraintSet.BOTTOM)
        constraintSet.applyTo(this)
        viewMoreTextView.text = resources.getString(R.string.less)
        viewMoreTextView.setOnClickListener {
            this.maxLines = _maxLines
            this.textView.maxLines = _maxLines
            this.viewMoreTextView.setText(R.string.more)
            this.textView.didCount = false
            // Trailing newlines are trimmed and exactly two appended, so repeated collapses do not
            // pile up blank lines.
            this.textView.text = textView.text.toString().trimEnd('\n') + "\n\n"
            it.setOnClickListener { expandMore() }
        }
    }

    internal fun showMore() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.clear(viewMoreTextView.id, ConstraintSet.TOP)
        constraintSet.connect(viewMoreTextView.id,
                ConstraintSet.BOTTOM,
                R.id.parentLayout,
                ConstraintSet.BOTTOM)
        constraintSet.applyTo(this)

        val segmentLength = viewMoreTextView.text.length
        val textLayout = textView.layout
        // Offset just past the last visible line, since maxLines counts from 1; the fade window
        // ends here.
        val endOffsetLast = textLayout.getLineEnd(maxLines - 1)
        val r = Color.red(textView.currentTextColor)
        val g = Color.green(textView.currentTextColor)
        val b = Color.blue(textView.currentTextColor)

        // Fade the characters just before the "more" label at the end of the last visible line
        val startForeground = endOffsetLast - (segmentLength + 1 + 7)
        val distance = endOffsetLast - startForeground

        val list = mutableListOf<SpannableString>()
        textView.text.forEachIndexed { index, character ->
            val spannableString = if (startForeground <= index && endOffsetLast >= index) {

                // Alpha starts at 200 and falls along a 1.4 power curve, clamped at 0. With a
                // 4-character label, distance is 12. Offset 5 gives 200*(1-9.52/12)≈41, and offset
                // 6 gives 12.28/12>1, so alpha is 0 to the window's end.
                val transparency = max(0, (200.0f * (1.0f - (Math.pow((index - startForeground).toDouble(), 1.4) / distance))).toInt())
                val s = SpannableString(character.toString())

                s.setSpan(ForegroundColorSpan(Color.argb(transparency, r, g, b)), 0, s.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                s
            } else {
                SpannableString(character.toString())
            }

            list.add(spannableString)
        }
        val s = SpannableStringBuilder()
        list.forEach {
            s.append(it)
        }
        textView.text = s
        viewMoreTextView.visible()
    }

    /**
     * Only hides the label; the line cap and any fade already applied stay.
     */
    internal fun hideMore() {
        viewMoreTextView.gone()
    }

}
