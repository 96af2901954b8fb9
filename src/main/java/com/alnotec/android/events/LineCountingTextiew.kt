/*
 * A TextView inside a ViewMoreTextView that, after its first text change, measures its line count
 * once and tells the parent to show or hide its more control.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class LineCountingTextiew(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {
    var didCount = false
    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // Only the first text change is measured; later texts keep the first result.
        if (didCount) return else didCount = true
        // Posting waits for layout, since lineCount reads 0 before the text is laid out; a count
        // of 0 changes nothing.
        post {
            val lineCount = this.lineCount
            println("viewmore $lineCount")
            if (lineCount > maximumLines) {
                showMore()
            } else if (lineCount != 0) {
                hideMore()
            }
        }
    }

    val maximumLines: Int
        get() = (parent as ViewMoreTextView).maxLines
    val viewMoreParent: ViewMoreTextView
        get() = parent as ViewMoreTextView

    fun showMore() {
        viewMoreParent.showMore()
    }

    fun hideMore() {
        viewMoreParent.hideMore()
    }
}
