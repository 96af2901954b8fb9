/*
 * Collects a six-digit verification code typed one digit per field, moving focus forward as digits
 * arrive and backward when backspace is pressed in an empty field. Every edit runs the text
 * watcher, which sends the joined code through the shared MobileViewModel once the code reaches
 * six characters. A successful reply pops the back stack through the "EditMobileFragment" entry
 * and hides the keyboard. A companion-level isWorking flag, shared by every instance, blocks
 * duplicate submissions until a reply arrives or the view is destroyed. The resend button asks the
 * view model again and shows a snack bar on success.
 */
package com.alnotec.android.ui.mobile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.managers.ActionableFocusManager
import com.alnotec.android.ui.navigation.NavigationListener
import com.alnotec.android.utils.ViewUtil
import kotlinx.android.synthetic.main.fragment_verify_mobile.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class VerifyMobileFragment: Fragment() {

    lateinit var navigationListener: NavigationListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verify_mobile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        verifyMobileBackButton.setOnClickListener {
            ViewUtil.hideKeyboard(verifyMobileDigit1)
            fragmentManager?.popBackStack()
        }

        verifyMobileResendButton.setOnClickListener {
            requestCode()
        }

        // Digit 1 gets the watcher but no backspace listener, since there is no earlier field to
        // move back to.
        verifyMobileDigit1.addTextChangedListener(digitWatcher)
        verifyMobileDigit1.requestFocus()
        ViewUtil.showKeyboard(requireActivity(), verifyMobileDigit1)
        verifyMobileDigit2.addTextChangedListener(digitWatcher)
        verifyMobileDigit2.setOnKeyListener(backspaceListener)
        verifyMobileDigit3.addTextChangedListener(digitWatcher)
        verifyMobileDigit3.setOnKeyListener(backspaceListener)
        verifyMobileDigit4.addTextChangedListener(digitWatcher)
        verifyMobileDigit4.setOnKeyListener(backspaceListener)
        verifyMobileDigit5.addTextChangedListener(digitWatcher)
        verifyMobileDigit5.setOnKeyListener(backspaceListener)
        verifyMobileDigit6.addTextChangedListener(digitWatcher)
        verifyMobileDigit6.setOnKeyListener(backspaceListener)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so accessibility focus returns to the back button each time
        // the screen comes back while the service is on.
        val resyApp = ResyApplication.getInstance()
        if (resyApp.isAccessServiceEnabled) {
            mFocusManager.focusAccessibilityAction(verifyMobileBackButton)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view-bound observer of a pending request is removed with the view, so its reply
        // can no longer clear the flag.
        isWorking = false
    }

    // Submits once all six digits are entered and moves focus to the next digit field
    private val digitWatcher = object: TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            // A length of 6 could be reached with an empty field if another field held more than
            // one character; validateFields inside postCode rejects that case.
            if (getCode().length == 6) {
                postCode()
            }
            // Focus only moves forward on a non-empty edit, so deleting a digit leaves focus where
            // it is. Digit 6 has no branch, so focus stays on the last field.
            if (editable.isNotEmpty()) {
                when {
                    verifyMobileDigit1.hasFocus() -> verifyMobileDigit2.requestFocus()
                    verifyMobileDigit2.hasFocus() -> verifyMobileDigit3.requestFocus()
                    verifyMobileDigit3.hasFocus() -> verifyMobileDigit4.requestFocus()
                    verifyMobileDigit4.hasFocus() -> verifyMobileDigit5.requestFocus()
                    verifyMobileDigit5.hasFocus() -> verifyMobileDigit6.requestFocus()
                }
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    }

    // Backspace on an empty digit field moves focus to the previous one
    private val backspaceListener = View.OnKeyListener { view, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Only the down event acts, so the matching up event does not move focus a second
            // time.
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (view.id) {
                    R.id.verifyMobileDigit6 -> if (verifyMobileDigit6.text?.length == 0) verifyMobileDigit5.requestFocus()
                    R.id.verifyMobileDigit5 -> if (verifyMobileDigit5.text?.length == 0) verifyMobileDigit4.requestFocus()
                    R.id.verifyMobileDigit4 -> if (verifyMobileDigit4.text?.length == 0) verifyMobileDigit3.requestFocus()
                    R.id.verifyMobileDigit3 -> if (verifyMobileDigit3.text?.length == 0) verifyMobileDigit2.requestFocus()
                    R.id.verifyMobileDigit2 -> if (verifyMobileDigit2.text?.length == 0) verifyMobileDigit1.requestFocus()
                }
            }
        }
        // Returning false leaves the key event unconsumed, so the field still handles the key
        // itself.
        false
    }

    private val mFocusManager = ActionableFocusManager()

    private fun requestCode() {
        // Each tap adds another observer, tied to the view lifecycle, to the value returned here.
        // A null emission is ignored, and a false result shows nothing.
        viewModel.postMobile(null, null).observe(viewLifecycleOwner, Observer { success ->
            if (success == null) return@Observer
            if (success) {
                val window: Window? = activity?.window
                verifyMobileSnackBar.showSnackBar(R.string.verify_mobile_sent_message, R.color.snack_bar_white, window)
            }
        })
    }

    private fun postCode() {
        // The watcher runs on every edit, so this flag keeps a second request from being sent
        // while one is pending. It is cleared by the reply, so a refused code can be corrected.
        if (!isWorking && validateFields()) {
            isWorking = true
            viewModel.postMobile(null, getCode()).observe(viewLifecycleOwner, Observer { isValid ->
                if (isValid == null) return@Observer
                // This is cleared on any non-null reply, true or false, so a refused code can be
                // edited and sent again.
                isWorking = false
                if (isValid) {
                    // The inclusive flag removes the named entry as well as everything above it,
                    // including this fragment.
                    fragmentManager?.popBackStack("EditMobileFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    ViewUtil.hideKeyboard(verifyMobileDigit6)
                }
            })
        }
    }

    /**
     * This requires each of the six fields to hold at least one character.
     */
    private fun validateFields() = verifyMobileDigit1.text.toString().isNotEmpty() && verifyMobileDigit2.text.toString().isNotEmpty() && verifyMobileDigit3.text.toString().isNotEmpty() && verifyMobileDigit4.text.toString().isNotEmpty() && verifyMobileDigit5.text.toString().isNotEmpty() && verifyMobileDigit6.text.toString().isNotEmpty()

    /**
     * The leading "" makes the Editable values join as text. Empty fields add nothing, so digits
     * in fields 1 to 5 give a length of 5 and no submission.
     */
    fun getCode() = "" + verifyMobileDigit1.text + verifyMobileDigit2.text + verifyMobileDigit3.text + verifyMobileDigit4.text + verifyMobileDigit5.text + verifyMobileDigit6.text

    companion object {

        const val TAG = "VerifyMobileFragment"

        /**
         * Because it sits in the companion, the flag outlives any single fragment instance and is
         * shared by all of them. It is reset in onDestroyView.
         */
        private var isWorking = false
    }

    /**
     * Koin's sharedViewModel takes the instance from the host activity, so other fragments in the
     * same activity see the same view model.
     */
    val viewModel: MobileViewModel by sharedViewModel()
}
