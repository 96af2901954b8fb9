/*
 * A compound search input that inflates a layout with an icon, an edit field, a close button and a
 * refinement highlight, and reports user actions through four replaceable callbacks. Typing
 * reaches onTextChange only while no highlight is visible, and enter or search on key up sends the
 * current text to onSearch. bind either fills in a query or shows a Refinement as a highlight,
 * which disables the field and hides its hint. The close button clears both and refocuses the
 * field, and tapping the highlight does the same.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.alnotec.android.R
import com.alnotec.android.data.remote.Refinement
import com.alnotec.android.gone
import com.alnotec.android.invisible
import com.alnotec.android.utils.expandTouchArea
import com.alnotec.android.visible

class SearchField(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Holds the hint colours saved when a refinement hides the hint. Non-null means the hint is
     * currently transparent, so bind saves the colours once and restores them once.
     */
    var oldHintColor: ColorStateList? = null
    /**
     * State set used to pick the focused colour out of the field's text colour list.
     */
    private val focus = intArrayOf(android.R.attr.state_focused)
    val imm: InputMethodManager?
        get() = ContextCompat.getSystemService(context, InputMethodManager::class.java)

    var onTextChange: (String) -> Unit = {}
    var onHighlightClick: () -> Unit = {}
    var onSearch: (String) -> Unit = {}
    var onFocused: () -> Unit = {}

    /**
     * Registered on the field in init; bind and the close button detach it around setText("") so
     * that clearing reports no empty query.
     */
    val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // While a highlight is shown the field is disabled and cleared, so its text changes
            // are not reported.
            if (findViewById<RefinementV2View>(R.id.highlight).visibility != View.VISIBLE) {
                onTextChange(s.toString())
            }
            // Example: "  " trims to empty, so with no highlight the close button becomes
            // invisible but keeps its space in the layout.
            findViewById<ImageView>(R.id.close).visibility =
                if (s.trim().isNotEmpty() || findViewById<RefinementV2View>(R.id.highlight).visibility == View.VISIBLE)
                    View.VISIBLE
                else
                    View.INVISIBLE
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    init {
        inflate(context, R.layout.view_search_field, this)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SearchField)
        // Reads index 0 of the SearchField styleable; a missing attribute gives 0, which is passed
        // on unchanged.
        val iconRes = attributes.getResourceId(0, 0)
        findViewById<ImageView>(R.id.icon).setImageResource(iconRes)
        attributes.recycle()

        // Captured once here, so later changes to the field's text colours don't change the tint.
        val textColors = findViewById<EditText>(R.id.edit).textColors
        findViewById<EditText>(R.id.edit).onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->

                val color = if (hasFocus) {
                    // Falls back to the default colour when the list has no focused entry.
                    textColors.getColorForState(focus, textColors.defaultColor)
                } else {
                    textColors.defaultColor
                }

                findViewById<ImageView>(R.id.icon).setColorFilter(color)
                findViewById<ImageView>(R.id.close).setColorFilter(color)

                if (hasFocus) {
                    onFocused()
                }
            }

        findViewById<EditText>(R.id.edit).setOnKeyListener { v, keyCode, event ->
            // Enter, search and back act once, on key up; other keys go on to the field.
            when (event.keyCode) {
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_SEARCH -> if (event.action == KeyEvent.ACTION_UP)
                    findViewById<EditText>(R.id.edit).text.toString().run(onSearch)
                // The key is still consumed when the context is not a FragmentActivity.
                KeyEvent.KEYCODE_BACK -> if (event.action == KeyEvent.ACTION_UP)
                    (context as? FragmentActivity)?.onBackPressed()
                else -> return@setOnKeyListener false
            }
            true
        }

        findViewById<EditText>(R.id.edit).addTextChangedListener(textWatcher)

        findViewById<ImageView>(R.id.close).expandTouchArea()

        findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Runs before any view is cleared, so the callback still finds the highlight and
                // text in place.
                onHighlightClick()
                findViewById<EditText>(R.id.edit).run {
                    removeTextChangedListener(textWatcher)
                    setText("")
                    addTextChangedListener(textWatcher)
                }
                findViewById<RefinementV2View>(R.id.highlight).gone()
                findViewById<ImageView>(R.id.close).gone()
                // Focus is requested 100 ms later through the view's message queue, not at once.
                postDelayed({
                    findViewById<EditText>(R.id.edit).requestFocus()
                }, 100)
            }
        })

        // Tapping the highlight acts exactly like the close button.
        findViewById<RefinementV2View>(R.id.highlight).setOnClickListener {
            findViewById<ImageView>(R.id.close).performClick()
        }
    }

    /**
     * Moves focus to the inner edit field, then returns the layout's own result.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        findViewById<EditText>(R.id.edit).requestFocus()
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    /**
     * A query drops focus, hides the keyboard and sets the text, which the watcher reports unless
     * a highlight is already visible. An override shows the refinement and clears the text
     * silently. With neither, the field is only re-enabled, the highlight hidden and the hint
     * restored.
     */
    fun bind(query: CharSequence? = null, override: Refinement? = null) {

        // Re-enabled on every call; only the override branch disables it again.
        findViewById<EditText>(R.id.edit).isEnabled = true

        // When both arguments are given, this text is set first and then cleared by the override
        // branch.
        if (query != null) {
            findViewById<EditText>(R.id.edit).clearFocus()
            imm?.hideSoftInputFromWindow(findViewById<EditText>(R.id.edit).windowToken, 0)
            findViewById<EditText>(R.id.edit).setText(query.toString())
        }

        if (override != null) {
            // Saved only on the first override, so a repeated bind never stores the transparent
            // colour as the original.
            if (oldHintColor == null) {
                oldHintColor = findViewById<EditText>(R.id.edit).hintTextColors
                findViewById<EditText>(R.id.edit).setHintTextColor(Color.TRANSPARENT)
            }
            findViewById<EditText>(R.id.edit).isEnabled = false

            findViewById<RefinementV2View>(R.id.highlight).visible()
            findViewById<RefinementV2View>(R.id.highlight).bind(override)
            findViewById<EditText>(R.id.edit).run {
                removeTextChangedListener(textWatcher)
                setText("")
                addTextChangedListener(textWatcher)
            }
        } else {
            findViewById<RefinementV2View>(R.id.highlight).invisible()
            oldHintColor?.let {
                findViewById<EditText>(R.id.edit).setHintTextColor(it)
                oldHintColor = null
            }
        }

        // Depends only on the highlight, so after bind with a plain query the button stays
        // invisible until the user edits the text.
        findViewById<ImageView>(R.id.close).visibility =
            if (findViewById<RefinementV2View>(R.id.highlight).visibility == View.VISIBLE)
                View.VISIBLE
            else
                View.INVISIBLE
    }
}
