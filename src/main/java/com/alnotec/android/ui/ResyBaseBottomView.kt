package com.alnotec.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.utils.ResyAnimationUtil
import com.alnotec.android.visible
import kotlinx.android.synthetic.main.view_resy_base_bottom.view.*

/**
 * Base View for a bottom modal.
 * Handles setting the modal popup.
 */
open class ResyBaseBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr){
    protected var isOpen = false

    private var hasActionButton = false

    init {
        inflate(context, R.layout.view_resy_base_bottom, this)
        // Tapping the dimmed background dismisses the modal only while it is open; the background
        // stays visible until its fade-out ends, so the guard stops a second close during that
        // time.
        baseBottomViewModalBackground.setOnClickListener{
            if(isOpen){ closeView() }
        }
        if(attrs != null){
            val ta = context.obtainStyledAttributes(attrs, R.styleable.ResyBaseBottomView, 0, 0)
            // A resource id of 0 means the title attribute is unset, so only a positive id turns
            // on the action button.
            val titleRes = ta.getResourceId(0, 0)
            if(titleRes > 0) {
                hasActionButton = true
                baseBottomActionButton.setText(titleRes)
                baseBottomActionButton.setOnClickListener{
                    performAction()
                }
            }
            // Recycle the TypedArray only after all attributes have been read.
            ta.recycle()
        }
        // The root must be focusable and focused, or the key listener below never receives the
        // back key.
        rootView.isFocusableInTouchMode = true
        rootView.requestFocus()
        rootView.setOnKeyListener{ _, keyCode, event ->
            when {
                // Back is consumed only on key-up while open; otherwise false lets the back press
                // fall through to the host.
                event != null && event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && isOpen -> {
                    closeView()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * On open show the screen with animation
     */
    open fun openView(){
        // isOpen is set before the animations start, so a tap or back press during them sees the
        // new state.
        isOpen = true
        showModalBackground()
        showContentLayout()
        showActionButton()
    }

    /**
     * On close hide the screen with an animation
     */
    open fun closeView(){
        // The order is button, content, then background, mirroring openView in reverse.
        isOpen = false
        hideActionButton()
        hideChooserLayout()
        hideModalBackground()
    }

    /**
     * Returns if the modal is displayed
     */
    fun isViewOpen() = isOpen

    /**
     * Adds a view to the content layout
     */
    protected fun addContentView(view: View){
        // Content goes into the animated content layout, not directly into this FrameLayout, so it
        // slides with the modal.
        baseBottomViewContentLayout.addView(view)
    }

    /**
     * Removes all content layout views
     */
    protected fun removeAllContentView(){
        baseBottomViewContentLayout.removeAllViews()
    }

    /**
     * Called when the action button is clicked; closes the view by default
     */
    protected open fun performAction(){
        // Subclasses override this to run their action. The default only dismisses the modal.
        closeView()
    }

    /**
     * Animate the modal background to fade in.
     */
    private fun showModalBackground(){
        baseBottomViewModalBackground.visible()
        baseBottomViewModalBackground.startAnimation(ResyAnimationUtil.getFadeInAnimation())
    }

    /**
     * Animate the modal background to fade out. When the animation is complete the background is hidden
     */
    private fun hideModalBackground(){
        val fadeOutAnimation = ResyAnimationUtil.getFadeOutAnimation()
        fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {
            }
            override fun onAnimationEnd(animation: Animation?) {
                // The view is hidden only when the fade ends, so it stays visible and clickable
                // while fading.
                baseBottomViewModalBackground.gone()
            }
            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        baseBottomViewModalBackground.startAnimation(fadeOutAnimation)
    }

    /**
     * Animate the modal content to slide up.
     */
    private fun showContentLayout(){
        baseBottomViewContentLayout.visible()
        baseBottomViewContentLayout.startAnimation(ResyAnimationUtil.getSlideInUpAnimation())
    }

    /**
     * Animate the modal content to slide down. When the animation is complete the view is hidden.
     */
    private fun hideChooserLayout() {
        val slideOutDownAnimation = ResyAnimationUtil.getSlideOutDownAnimation()
        slideOutDownAnimation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {
            }
            override fun onAnimationEnd(animation: Animation?) {
                baseBottomViewContentLayout.gone()
            }
            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        baseBottomViewContentLayout.startAnimation(slideOutDownAnimation)
    }

    /**
     * If hasActionButton is set to true then show the custom button.
     */
    private fun showActionButton(){
        // hasActionButton is fixed at inflation from the XML attribute. Without it the button is
        // never shown or animated.
        if(hasActionButton) {
            baseBottomActionButton.visible()
            baseBottomActionButton.startAnimation(ResyAnimationUtil.getSlideInUpAnimationWithOffset(30))
        }
    }

    /**
     * If hasActionButton is set to true then animate the custom button to slide down. When the animation is complete the button is hidden
     */
    private fun hideActionButton(){
        if(hasActionButton) {
            val slideOutDownAnimation = ResyAnimationUtil.getSlideOutDownAnimation()
            slideOutDownAnimation.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationStart(animation: Animation?) {
                }
                override fun onAnimationEnd(animation: Animation?) {
                    baseBottomActionButton.gone()
                }
                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            baseBottomActionButton.startAnimation(slideOutDownAnimation)
        }
    }
}
