/*
 * A reservation slot button that inflates its layout, starts invisible and is shown once
 * setTableInfo fills the time, type, colors and badge from a Slot. Taps on the time or table label
 * go to one registered listener with this button as the view, so the listener can read slot and
 * index. highlight runs a delayed animation that changes no properties and only times a short
 * black-on-white flash, after which the saved colors and background are put back.
 */
package com.alnotec.android.widgets

import android.animation.Animator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.widget.RelativeLayout
import android.widget.TextView
import com.loopj.android.image.SmartImageView
import com.alnotec.android.R
import com.alnotec.android.models.find.Slot

class ReservationButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), OnClickListener {
    private lateinit var mTypeText: TextView
    private lateinit var mTextLayout: View
    private lateinit var mTimeText: TextView
    private lateinit var mTableText: TextView
    private lateinit var mBadge: SmartImageView
    private lateinit var mGlow: View
    /**
     * Stays null until setOnClickedListener is called; until then taps are ignored.
     */
    private var mListener: OnClickListener? = null
    /**
     * The last slot passed to setTableInfo; while it is null, serviceType is 0 and time is null.
     */
    var slot: Slot? = null
        private set
    var index: Int = 0
        private set

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_reservation_button, this, true)
        mTypeText = findViewById(R.id.list_item_type_text)
        mTextLayout = findViewById(R.id.list_item_text_holder)
        mTimeText = findViewById(R.id.list_item_time_label_text)
        mTableText = findViewById(R.id.list_item_table_label_text)
        mBadge = findViewById(R.id.list_item_badge)
        mGlow = findViewById(R.id.list_item_table_glow)
        // Invisible rather than gone, so the button keeps its layout space but shows nothing until
        // data arrives.
        visibility = View.INVISIBLE
    }

    fun glow() {
        mGlow.visibility = View.VISIBLE
    }

    /**
     * Only the time and table labels get this button as click handler, not the whole view; a
     * second call replaces the listener.
     */
    fun setOnClickedListener(l: OnClickListener) {
        mListener = l
        mTableText.setOnClickListener(this)
        mTimeText.setOnClickListener(this)
    }

    /**
     * The table label shows the slot's type, and the background and text colors come from the slot
     * itself.
     */
    fun setTableInfo(model: Slot, index: Int, badge: String?) {
        visibility = View.VISIBLE
        slot = model
        this.index = index
        mTimeText.text = model.displayTime
        val type = model.type
        mTextLayout.setBackgroundColor(model.backgroundColor)
        mTimeText.setTextColor(model.fontColor)
        mTableText.setTextColor(model.fontColor)
        mTableText.text = type
        setBadge(badge)
    }

    /**
     * Runs the base fill first, then also sets the type label.
     */
    fun setTableInfo(model: Slot, index: Int, type: String?, badge: String?) {
        setTableInfo(model, index, badge)
        mTypeText.text = type
    }

    fun setTableServiceType(serviceType: String?) {
        this.mTypeText.text = serviceType
    }

    val serviceType: Int
        get() = slot?.servicePeriod ?: 0

    private fun setBadge(badge: String?) {
        // With no badge, the image is cleared and the GradientDrawable background is made
        // transparent; a later non-null badge loads its URL but leaves that background color as it
        // is.
        val bg: GradientDrawable = mBadge.background as GradientDrawable
        if (badge != null) {
            mBadge.setImageUrl(badge)
        } else {
            mBadge.setImageDrawable(null)
            bg.setColor(Color.TRANSPARENT)
        }
    }

    val time: String?
        get() = slot?.displayTime

    override fun onClick(v: View) {
        if (mListener != null) {
            // The listener receives this button rather than the tapped label.
            mListener!!.onClick(this)
        }
    }

    fun highlight() {
        this.animate().cancel()
        // Nothing is animated, so the animator acts only as a timer: 150 ms delay, then a 300 ms
        // highlight window.
        this.animate()
            .setStartDelay(150)
            .setDuration(300)
            .setListener(object : Animator.AnimatorListener {
                // Text colors and the background are saved when the animation starts, so the end
                // callback can put them back.
                val colors: MutableMap<TextView?, ColorStateList?> = mutableMapOf()
                var bg: Drawable? = null
                override fun onAnimationStart(animator: Animator) {
                    listOf(mTypeText, mTimeText, mTableText).forEach {
                        colors[it] = it.textColors
                        it.setTextColor(Color.BLACK)
                    }

                    bg = mTextLayout.background
                    mTextLayout.background = ColorDrawable(Color.WHITE)
                }

                override fun onAnimationEnd(animator: Animator) {
                    listOf(mTypeText, mTimeText, mTableText).forEach {
                        it.setTextColor(colors[it])
                    }

                    mTextLayout.background = bg
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            }).start()
    }

    companion object {
        val TAG = ReservationButton::class.java.simpleName
    }
}
