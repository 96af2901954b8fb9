/*
 * Remembers which views should get accessibility focus again after a screen or dialog is rebuilt,
 * then finds them by id in a list of views and focuses them after a delay. The id slots and their
 * flags live in the companion object, so every instance shares them. A save call fills a slot and
 * raises a flag. A later set or userScreenActionable call scans the views, matches an id, resets
 * that slot to the empty id and posts the focus work on a Handler. A save must come before its set
 * call, or the flag stays low and nothing is focused.
 */
package com.alnotec.android.managers

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.alnotec.android.getAllChildren

class ActionableFocusManager : OnFocusActionable {

    var isSettingsActionableSet = false
    private var search: View? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager, so it
     * must be built on a thread with a looper, normally the main thread.
     */
    var mHandler = Handler()
    /**
     * Each focus call overwrites this, so it only ever refers to the most recently built task.
     */
    private var mRunnable: Runnable? = null

    /**
     * Checks each view against the current id, then the new id, and stops at the first match; both
     * checks also need isActionableSet. Example: for views [B, A] with current=A and new=B, B wins
     * because it comes first. When the built runnable runs, it sends TYPE_VIEW_FOCUSED and resets
     * the matched slot to the empty id.
     */
    override fun setFocusedActionable(rootView: List<View>) {
        // Stops the final post from re-posting a runnable left over from an earlier call when
        // nothing matched this time.
        var matched = false
        for (action in rootView) {
            if (isActionableSet && action.id == currentFocusedViewId) {
                mRunnable = Runnable {
                    action.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    currentFocusedViewId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
                    mHandler.postDelayed(mRunnable!!, FOCUS_DELAY)
                    mHandler.removeCallbacksAndMessages(null)
                }
                // Only the current-id branch lowers the flag; a new-id match leaves it raised for
                // a later pass.
                isActionableSet = false
                matched = true
                break
            } else if (isActionableSet && action.id == newFocusedView) {
                mRunnable = Runnable {
                    action.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    newFocusedView = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
                    mHandler.postDelayed(mRunnable!!, FOCUS_DELAY)
                    mHandler.removeCallbacksAndMessages(null)
                }
                matched = true
                break
            }
        }
        // Posts the runnable assigned to mRunnable after 2000 ms, only when a view matched
        // in this pass.
        if (matched) mRunnable?.let { this.mHandler.postDelayed(it, 2000L) }
    }

    /**
     * Does nothing unless a save is pending; otherwise it matches against the views returned by
     * getAllChildren.
     */
    fun userScreenActionable(viewGroup: ViewGroup) {
        if (isActionableSet) {
            this.setFocusedActionable(viewGroup.getAllChildren())
        }
    }

    /**
     * Two slots: if the current id is already positive, the view goes to the new slot; otherwise
     * it becomes the current id. Example: from empty (-2), saving view 10 sets current=10, saving
     * view 20 sets new=20, and a third save overwrites new.
     */
    override fun saveFocusedActionableId(actionable: View) {
        isActionableSet = true
        if (currentFocusedViewId > 0) {
            newFocusedView = actionable.id
        } else {
            currentFocusedViewId = actionable.id
        }
    }

    /**
     * Performs ACTION_ACCESSIBILITY_FOCUS after FOCUS_DELAY (200 ms) on mHandler.
     */
    fun focusAccessibilityAction(view: View) {
        mRunnable = Runnable {
            view.performAccessibilityAction(
                    AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }
        mHandler.postDelayed(mRunnable!!, FOCUS_DELAY)
    }

    /**
     * Same as the one-argument form, but the caller picks the delay in milliseconds.
     */
    fun focusAccessibilityAction(view: View, delayTime: Long) {
        mRunnable = Runnable {
            view.performAccessibilityAction(
                    AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }
        mHandler.postDelayed(mRunnable!!, delayTime)
    }

    /**
     * Only runs while isAccountActionableSet is raised. For each view it checks the slots in this
     * order: edit email, verify email, edit phone, verify phone, connect. On the first match it
     * clears only that slot, lowers the flag and schedules focus, so the other slots keep their
     * ids.
     */
    fun setAccountDialogFocusedActionable(rootView: List<View>) {
        for (action in rootView) {
            if (isAccountActionableSet) {
                if (action.id == accountDialogEditEmailActionableId) {
                    isAccountActionableSet = false
                    accountDialogEditEmailActionableId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
                    delayAccessibilityFocusAction(action)
                    break
                } else if (action.id == accountDialogVerifyEmailActionableId) {
                    isAccountActionableSet = false
                    accountDialogVerifyEmailActionableId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
                    delayAccessibilityFocusAction(action)
                    break
                } else if (action.id == accountDialogEditPhoneActionableId) {
                    isAccountActionableSet = false
                    accountDialogEditPhoneActionableId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
                    delayAccessibilityFocusAction(action)
                    break
                } else if (action.id == accountDialogVerifyPhoneActionableId) {
                    isAccountActionableSet = false
                    accountDialogVerifyPhoneActionableId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
                    delayAccessibilityFocusAction(action)
                    break
                } else if (action.id == accountDialogConnectActionableId) {
                    accountDialogConnectActionableId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
                    delayAccessibilityFocusAction(action)
                    isAccountActionableSet = false
                    break
                }
            }
        }
    }

    /**
     * Checks remove-card before add-card for each view.
     */
    fun setPaymentDialogFocusedActionable(rootView: List<View>) {
        for (action in rootView) {
            if (isPaymentActionableSet) {
                if (action.id == paymentDialogRemoveCardActionableId) {
                    paymentDialogRemoveCardActionableId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
                    delayAccessibilityFocusAction(action)
                    break
                } else if (action.id == paymentDialogAddCardActionableId) {
                    paymentDialogAddCardActionableId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
                    delayAccessibilityFocusAction(action)
                    break
                }
            }
        }
        // Lowered whether or not a view matched, so one call uses up the save.
        isPaymentActionableSet = false
    }

    /**
     * The edit-email slot is overwritten only when it already holds a positive id; while it does
     * not, every save goes to verify-email.
     */
    fun saveAccountDialogEmailActionableId(actionable: View) {
        isAccountActionableSet = true
        if (accountDialogEditEmailActionableId > 0) {
            accountDialogEditEmailActionableId = actionable.id
        } else accountDialogVerifyEmailActionableId = actionable.id

    }

    /**
     * Uses the same slot rule as the email save, choosing between edit-phone and verify-phone.
     */
    fun saveAccountDialogPhoneActionableId(actionable: View) {
        isAccountActionableSet = true
        if (accountDialogEditPhoneActionableId > 0) {
            accountDialogEditPhoneActionableId = actionable.id
        } else accountDialogVerifyPhoneActionableId = actionable.id

    }

    /**
     * Add-card is overwritten only when it is already positive; otherwise remove-card receives the
     * id.
     */
    fun savePaymentDialogPaymentActionableId(actionable: View) {
        isPaymentActionableSet = true
        if (paymentDialogAddCardActionableId > 0) {
            paymentDialogAddCardActionableId = actionable.id
        } else paymentDialogRemoveCardActionableId = actionable.id

    }

    /**
     * This raises isAccountConnectActionableSet, not isAccountActionableSet. So
     * setAccountDialogFocusedActionable reaches the connect slot only after an email or phone save
     * has raised the other flag.
     */
    fun saveAccountDialogConnectActionableId(actionable: View) {
        isAccountConnectActionableSet = true
        accountDialogConnectActionableId = actionable.id
    }

    /**
     * Posts on a new Handler instead of mHandler, so mRunnable is left alone and
     * mHandler.removeCallbacksAndMessages cannot cancel it. It lowers isAccountActionableSet on
     * every call, including calls from the payment path.
     */
    fun delayAccessibilityFocusAction(actionable: View) {
        val runnable = Runnable {
            actionable.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }

        val handler = Handler()
        handler.postDelayed(runnable, FOCUS_DELAY)
        isAccountActionableSet = false
    }

    companion object {
        const val TAG = "ActionableFocusManager"
        /**
         * These flags are shared through the companion, so every instance sees the same pending
         * state.
         */
        var isActionableSet = false
        var isPaymentActionableSet = false
        var isAccountActionableSet = false
        var isAccountConnectActionableSet = false
        const val FOCUS_DELAY: Long = 200
        const val LONG_FOCUS_DELAY: Long = 4000
        // Id meaning that no actionable view is saved
        private val EMPTY_ACCESSIBILITY_ACTIONABLE_ID by lazy { -2 }
        /**
         * Because this value is negative, it fails the > 0 tests in the save methods, so a slot
         * holding it counts as empty.
         */
        var currentFocusedViewId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
        var newFocusedView = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
        var accountDialogVerifyEmailActionableId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
        var accountDialogEditEmailActionableId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
        var accountDialogVerifyPhoneActionableId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
        var accountDialogEditPhoneActionableId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
        var accountDialogConnectActionableId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID


        var paymentDialogRemoveCardActionableId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
        var paymentDialogAddCardActionableId = EMPTY_ACCESSIBILITY_ACTIONABLE_ID
    }

}
