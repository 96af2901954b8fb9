/*
 * A FrameLayout-based button that shows one reservation slot. Normally it shows the slot's time,
 * type, badge and service period label; for a notification slot it shows a bell toggle instead.
 * The constructor inflates one of two layouts, binds the child views and fills them from the slot.
 * On attach, the label is swapped for a configured service type value read from shared preferences
 * into a map shared by all instances. Clicks go through onPress to the listener, and highlight
 * briefly shows the texts in black on white before restoring them.
 */
package com.alnotec.android.widgets

import android.animation.Animator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.preference.PreferenceManager
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.loopj.android.image.SmartImageView
import com.alnotec.android.R
import com.alnotec.android.data.local.config.ServiceTypeConfig
import com.alnotec.android.invisible
import com.alnotec.android.models.find.Slot
import com.alnotec.android.visible

class VenueTableButton : FrameLayout {

    companion object {
        val TAG: String = VenueTableButton::class.java.simpleName
        /**
         * Shared by every instance and keyed by config id, which onAttachedToWindow matches
         * against Slot.servicePeriod; it is filled at most once per process unless loading fails.
         */
        val serviceTypes = mutableMapOf<Int, ServiceTypeConfig>()
    }

    private var mlistener: OnTableSelectedListener? = null
    private lateinit var mLayout: LinearLayout
    private lateinit var mPrimaryText: ResyTextView
    private lateinit var mSecondaryText: TextView
    private lateinit var mBadge: SmartImageView
    private var mSlot: Slot? = null
    private var mShowPartial = false
    private lateinit var mServiceType: TextView
    lateinit var serviceType: String

    constructor(context: Context, slot: Slot? = null,
                showPartial: Boolean = false) : super(context) {
        mShowPartial = showPartial
        // The clipped layout is used when the caller asks for a partial button; both layouts must
        // contain every id bound below.
        if (mShowPartial)
            inflate(context, R.layout.button_venue_table_clipped, this)
        else
            inflate(context, R.layout.button_venue_table, this)
        mServiceType = findViewById(R.id.venue_table_service_type)
        mLayout = findViewById(R.id.venue_table_layout)
        mPrimaryText = findViewById(R.id.venue_table_primary_text)
        mSecondaryText = findViewById(R.id.venue_table_secondary_text)
        mBadge = findViewById(R.id.venue_table_badge)
        mLayout.setOnClickListener { onPress() }

        // The badge background from the layout must be a GradientDrawable, because
        // setBadgeBackgroundColor casts it.
        setBadgeBackgroundColor(Color.TRANSPARENT)
        // The field keeps the slot exactly as passed, possibly null, so onPress reports it
        // unchanged; the local fallback Slot only supplies values for the views.
        this.mSlot = slot
        var mSlot = slot ?: Slot()
        // In the layout editor, sample colors and texts fill the preview.
        if (isInEditMode) {
            mSlot = mSlot.apply {
                servicePeriodName = TAG
                fontColor = Color.WHITE
                backgroundColor = Color.BLUE
                displayTime = TAG
                type = TAG
            }
        }

        // A notification slot shows only the bell state and skips its own colors, texts and badge.
        if (mSlot.isNotification) {
            setIsNotifySet(mSlot.isSet)
        } else {
            setButtonBackgroundColor(mSlot.backgroundColor)
            setButtonTextColor(mSlot.fontColor)
            setPrimaryText(mSlot.displayTime)
            setSecondaryText(mSlot.type)
            mSlot.badge?.let {
                setBadgeUrl(it)
            }
        }
        // Keeps the raw period name as the label until onAttachedToWindow may replace the shown
        // text.
        serviceType = mSlot.servicePeriodName!!
        mServiceType.text = serviceType
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Loads only while the map is empty, so a missing key or unreadable JSON leaves it empty
        // and the next attach tries again.
        if (serviceTypes.isEmpty()) {
            try {
                val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                val jsonServiceTypes = prefs.getString("com.alnotec.android.serviceTypes",
                    null)
                jsonServiceTypes?.let { serviceJson ->
                    Gson().fromJson<List<ServiceTypeConfig>>(serviceJson,
                        object : TypeToken<List<ServiceTypeConfig>>() {}.type)?.associateBy { serviceTypeConfig ->
                        serviceTypeConfig.id }?.let {
                        serviceTypes.putAll(it)
                    }
                }
            } catch (e: Exception) {
                // Unreadable cached service types leave the map empty
            }
        }
        // Uses the slot held at attach time, and only when it has a period name. For example,
        // servicePeriod 3 with a stored config of id 3 shows that config's value. Without a match,
        // the period name set in the constructor stays.
        mSlot?.let {
            it.servicePeriodName?.let { servicePeriodName ->
                serviceType = servicePeriodName
                serviceTypes[mSlot?.servicePeriod]?.value?.let { value ->
                    mServiceType.text = value
                }
            }
        }
    }

    fun hideServiceType() {
        mServiceType.invisible()
    }

    fun showServiceType() {
        mServiceType.visible()
    }

    /**
     * Switches to a horizontal row with the icon font. When set, the button is white with dark
     * text; when not set, it uses the bordered drawable with white text.
     */
    fun setIsNotifySet(isSet: Boolean) {
        mLayout.orientation = LinearLayout.HORIZONTAL
        mPrimaryText.setFont(ResyTextView.FONT_AWESOME)

        if (isSet) {
            setButtonBackgroundColor(Color.WHITE)
            setPrimaryText(R.string.notification_solid_bell)
            setSecondaryText(R.string.notification_button_disable_label)
            setButtonTextColor(ContextCompat.getColor(context, R.color.text_color_dark))
        } else {
            setButtonBackgroundResource(R.drawable.border_white_button)
            setPrimaryText(R.string.notification_button_bell_enabled)
            setSecondaryText(R.string.notification_button_enable_label)
            setButtonTextColor(Color.WHITE)
        }
    }

    fun setButtonBackgroundColor(color: Int) {
        mLayout.setBackgroundColor(color)
    }

    fun setButtonBackgroundResource(resourceId: Int) {
        mLayout.setBackgroundResource(resourceId)
    }

    fun setPrimaryText(text: String?) {
        mPrimaryText.text = text
    }

    fun setPrimaryText(resourceId: Int) {
        mPrimaryText.setText(resourceId)
    }

    fun setSecondaryText(text: String?) {
        mSecondaryText.text = text
    }

    fun setSecondaryText(resourceId: Int) {
        mSecondaryText.setText(resourceId)
    }

    /**
     * Primary and secondary texts always share one color.
     */
    fun setButtonTextColor(color: Int) {
        mPrimaryText.setTextColor(color)
        mSecondaryText.setTextColor(color)
    }

    fun setBadgeUrl(url: String?) {
        mBadge.setImageUrl(url)
    }

    fun setBadgeBackgroundColor(backgroundColor: Int) {
        (mBadge.background as GradientDrawable).setColor(backgroundColor)
    }

    fun setOnTableSelectedListener(listener: OnTableSelectedListener?) {
        mlistener = listener
    }

    /**
     * Passes the stored slot, which is null if none was given.
     */
    fun onPress() {
        if (mlistener != null) {
            mlistener?.onTableSelected(mSlot)
        }
    }

    interface OnTableSelectedListener {
        fun onTableSelected(model: Slot?)
    }

    /**
     * Only stores the slot; the views and label are not refreshed.
     */
    fun setSlot(slot: Slot?) {
        this.mSlot = slot
    }

    fun getSlot(): Slot? {
        return mSlot
    }

    /**
     * Create a flashing highlight (single) animation
     */
    fun highlight() {
        // No property is animated, so the 300 ms run after a 150 ms delay just times the swap
        // between the start and end callbacks.
        animate().setStartDelay(150).setDuration(300).setListener(object : Animator.AnimatorListener {

            // Per-call state: the texts' original colors and the layout background, saved at start
            // and restored at end.
            val colors = mutableMapOf<TextView, ColorStateList>()
            var bg: Drawable? = null

            override fun onAnimationStart(animator: Animator) {
                arrayOf(mPrimaryText, mSecondaryText).forEach {
                    this.colors[it] = it.textColors
                    it.setTextColor(Color.BLACK)
                }
                bg = mLayout.background
                mLayout.background = ColorDrawable(Color.WHITE)
            }

            override fun onAnimationEnd(animator: Animator) {
                arrayOf(mPrimaryText, mSecondaryText).forEach {
                    it.setTextColor(colors[it])
                }
                mLayout.background = bg
            }

            override fun onAnimationRepeat(animator: Animator) { }

            override fun onAnimationCancel(animator: Animator) { }

        }).start()
    }
}
