/*
 * Renders one slot as a rounded, tinted tile that shows a time, an uppercased type and an optional
 * SVG badge. The constructor inflates the layout and installs the rounded background. Clicks do
 * nothing until bind stores a slot, because the listener forwards only a non-null slot. bind
 * chooses the background tint for each slot. highlight overrides the text and tint colours for a
 * moment, then puts back whatever was set when the animation started.
 */
package com.alnotec.android.ui.mainview

import android.animation.Animator
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.alnotec.android.R
import com.alnotec.android.invisible
import com.alnotec.android.ui.svgurlimageview.SvgUrlImageView
import com.alnotec.android.utils.colorStateList
import com.alnotec.android.utils.expandTouchArea

import java.util.Locale

class SlotView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    val bgColorDrawable: ShapeDrawable

    var slot: SlotVenue? = null
    var slotClicked: (SlotVenue) -> Unit = {}
    val selectTint: ColorStateList
    val normalTint: ColorStateList
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    var color: Int = 0

    init {
        inflate(context, R.layout.layout_event_slot_view, this)

        val corner = resources.getDimension(R.dimen.corner_radius)
        // Eight equal radii give every corner the same x and y radius. The null inset and inner
        // radii make the shape a filled rounded rectangle.
        val shape = RoundRectShape(FloatArray(8) { corner }, null, null)
        bgColorDrawable = ShapeDrawable(shape)

        val resyBlack = ResourcesCompat.getColor(resources, R.color.slot_bg, null)
        val resyGold = ResourcesCompat.getColor(resources, R.color.resy_select_color, null)
        val resyWhite = ResourcesCompat.getColor(resources, R.color.white, null)

        selectTint = resyGold.colorStateList()

        normalTint = resyBlack.colorStateList()

        findViewById<View>(R.id.slotBackground).apply {
            background = bgColorDrawable
            // The drawable's own paint colour is never set, so the visible colour comes only from
            // this tint, which bind and highlight replace.
            backgroundTintList = normalTint
        }

        findViewById<TextView>(R.id.slotTime).setTextColor(resyWhite)

        findViewById<TextView>(R.id.slotTable).setTextColor(resyWhite)

        // A click before bind, while slot is still null, is ignored.
        this.setOnClickListener {
            slot?.let { slotClicked(it) }
        }

        clipChildren = false
        clipToPadding = false

        expandTouchArea()
    }

    fun bind(slot: SlotVenue, slotClicked: (SlotVenue) -> Unit) {
        this.slot = slot
        val venueSlot = slot.slot
        this.slotClicked = slotClicked
        findViewById<TextView>(R.id.slotTime).text = venueSlot.displayTime
        findViewById<TextView>(R.id.slotTable).text = venueSlot.type?.uppercase(Locale.getDefault())
        // An exclusive slot always gets the select tint and ignores its backgroundColor; any other
        // slot is tinted with its own backgroundColor.
        if (venueSlot.exclusive) {
            findViewById<View>(R.id.slotBackground).backgroundTintList = selectTint
        } else {
            if (venueSlot.backgroundColor != color) {
                color = venueSlot.backgroundColor
            }
            findViewById<View>(R.id.slotBackground).backgroundTintList = color.colorStateList()
        }

        findViewById<SvgUrlImageView>(R.id.slotBadge).run {
            val url = venueSlot.badge
            // A null badge URL hides the image through invisible(); a non-null URL makes it
            // visible and loads the SVG.
            if (url != null) {
                visibility = View.VISIBLE
                setSvgUrl(url)
            } else {
                invisible()
            }
        }
    }

    // Briefly flashes the slot white with black text, then restores the previous colours.
    fun highlight() {
        // No view properties are animated, so the animator only times the flash. Colours switch in
        // onAnimationStart after the 150 ms delay and revert in onAnimationEnd 300 ms later.
        animate()
            .setStartDelay(150)
            .setDuration(300)
            .setListener(object : Animator.AnimatorListener {
                // These hold the tint and text colours captured in onAnimationStart, so that
                // onAnimationEnd can restore them.
                private var bg: ColorStateList? = null
                private val colors: MutableMap<TextView, ColorStateList?> = mutableMapOf()

                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationEnd(animator: Animator) {
                    listOf(
                        findViewById<TextView>(R.id.slotTime),
                        findViewById(R.id.slotTable)
                    ).forEach {
                        // Each text view gets back its saved ColorStateList.
                        it.setTextColor(colors[it])
                    }
                    findViewById<View>(R.id.slotBackground).backgroundTintList = bg
                }

                override fun onAnimationStart(animator: Animator) {
                    listOf(
                        findViewById<TextView>(R.id.slotTime),
                        findViewById(R.id.slotTable)
                    ).forEach {
                        // Saving textColors keeps the whole state list, not just the current
                        // colour.
                        colors[it] = it.textColors
                        it.setTextColor(Color.BLACK)
                    }
                    findViewById<View>(R.id.slotBackground).run {
                        bg = backgroundTintList
                        backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                    }
                }
            })
            .start()
    }
}
