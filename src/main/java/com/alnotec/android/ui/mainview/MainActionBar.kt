/*
 * Builds a custom action bar that inflates action_bar_main and passes taps to an optional
 * ActionBarListener. The photo opens the menu, the bar body and the search icon open search, and
 * the clear button clears the refinement. setRefinement stores a Refinement and rebuilds one
 * RefinementView chip inside actionBarLayout, then shows the clear button. clearRefinement removes
 * that chip and hides the button again. If no listener is set, taps only change the view itself.
 */
package com.alnotec.android.ui.mainview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.alnotec.android.R
import com.alnotec.android.data.local.search.Collection
import com.alnotec.android.data.remote.Refinement
import com.alnotec.android.gone
import com.alnotec.android.visible
import com.alnotec.android.ui.svgurlimageview.GlideApp
import com.alnotec.android.ui.venuelist.RefinementView

class MainActionBar : FrameLayout {
    interface ActionBarListener {
        fun openMenu()
        fun openSearch()
        fun clearRefinement()
    }

    private var label: String? = null
    private var refinement: Refinement? = null
    private var refinementView: RefinementView? = null

    var actionBarListener: ActionBarListener? = null

    /**
     * The two shorter constructors delegate here, so inflation and click wiring run once per
     * instance. The views are looked up after inflate because they exist only after it.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.action_bar_main, this)

        findViewById<ImageView>(R.id.actionBarPhoto).setOnClickListener { actionBarListener?.openMenu() }
        findViewById<LinearLayout>(R.id.actionBarLayout).setOnClickListener { actionBarListener?.openSearch() }
        findViewById<ImageView>(R.id.actionBarSearchIcon).setOnClickListener { actionBarListener?.openSearch() }
        // The chip is removed locally before the listener is told, so the bar is already empty
        // when the listener reacts.
        findViewById<ImageView>(R.id.actionBarClearButton).setOnClickListener {
            clearRefinement()
            actionBarListener?.clearRefinement()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * A null url leaves the current image as it is. Otherwise the image loads circle-cropped and
     * shows the nav-photo background until it arrives.
     */
    fun setNavPhoto(url: String?) {
        url?.let {
            GlideApp.with(this)
                    .load(it)
                    .circleCrop()
                    .placeholder(R.drawable.background_nav_photo)
                    .into(findViewById<ImageView>(R.id.actionBarPhoto))
        }
    }

    fun setRefinement(refinement: Refinement?) {
        this.refinement = refinement
        populateView()
    }

    /**
     * This also works when no chip exists; in that case it only hides the clear button. The stored
     * refinement field is left unchanged.
     */
    fun clearRefinement() {
        val refinementView = this.refinementView;
        if (refinementView != null) {
            findViewById<LinearLayout>(R.id.actionBarLayout).removeView(refinementView)
        }

        this.refinementView = null
        findViewById<ImageView>(R.id.actionBarClearButton).gone()
    }

    private fun populateView() {
        // Clearing first keeps at most one chip in the bar, even when setRefinement is called
        // repeatedly.
        clearRefinement();
        // A Collection is passed to the chip as a whole object. Null leaves the bar without a
        // chip. Any other refinement is shown through its label() and svg().
        when (val f = refinement) {
            is Collection -> {
                refinementView = RefinementView(context)
                refinementView?.collection = f
                findViewById<LinearLayout>(R.id.actionBarLayout).addView(refinementView)
                // Tapping the chip does the same as the clear button.
                refinementView?.setOnClickListener {
                    clearRefinement();
                    actionBarListener?.clearRefinement()
                }

                findViewById<ImageView>(R.id.actionBarClearButton).visible()
            }
            null -> {
            }
            else -> {
                refinementView = RefinementView(context)
                refinementView?.label = f.label()
                refinementView?.svg = f.svg()
                findViewById<LinearLayout>(R.id.actionBarLayout).addView(refinementView)
                refinementView?.setOnClickListener {
                    clearRefinement();
                    actionBarListener?.clearRefinement()
                }

                findViewById<ImageView>(R.id.actionBarClearButton).visible()
            }
        }
    }

    /**
     * This reads the stored fields, not the chip, so it stays true after clearRefinement until
     * setRefinement(null) is called.
     */
    fun hasRefinementOrCollection() : Boolean {
        return label != null || refinement != null
    }
}
