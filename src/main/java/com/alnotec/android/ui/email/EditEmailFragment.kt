/*
 * Lets the user change their email address on a single screen. It fills the input with the stored
 * email and checks the text with `EmailValidator`, either from the save button or the keyboard
 * Done action. When the text is valid, it posts the address through the activity-shared
 * `EmailViewModel`. Only a result of true hides the keyboard and asks `navigationListener` to open
 * email verification. Events from the view model appear in the screen's snackbar. The host must
 * assign `navigationListener` before a post can succeed.
 */
package com.alnotec.android.ui.email

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputEditText
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.accountcreation.validator.EmailValidator
import com.alnotec.android.managers.ActionableFocusManager
import com.alnotec.android.ui.navigation.NavigationListener
import com.alnotec.android.ui.resysnackbar.ResySnackBar
import com.alnotec.android.utils.ViewUtil
import com.alnotec.android.widgets.ResyTextView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EditEmailFragment() : Fragment() {
    /**
     * Lateinit: if a successful post arrives before this is assigned, it throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var navigationListener: NavigationListener

    private val mFocusManager = ActionableFocusManager()

    /**
     * `sharedViewModel` scopes the instance to the host activity, so user and event state carry
     * across fragments of that activity.
     */
    val viewModel: EmailViewModel by sharedViewModel()

    companion object {
        const val TAG = "EditEmailFragment"
    }

    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
            // The error is hidden on every editor action, before the action type is checked.
            clearError()
            when (i) {
                EditorInfo.IME_ACTION_DONE -> {
                    if (validateFields()) {
                        postEmail()
                        return true
                    }
                }
            }
            // Returning false lets the system handle other actions and invalid Done input as it
            // normally would.
            return false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_edit_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.events.observe(viewLifecycleOwner,
            Observer {
                // Only non-null content is shown, which keeps an already handled event from
                // appearing again.
                it?.contentIfNotHandled?.let {
                    requireView().findViewById<ResySnackBar>(R.id.editEmailSnackBar).showSnackBar(it, activity?.window)
                }
            }
        )

        viewModel.user.observe(viewLifecycleOwner, { user ->
            user?.let {
                // Each user emission overwrites the input, replacing whatever the user has typed.
                view.findViewById<TextInputEditText>(R.id.editEmailInput).setText(it.emailAddress)
            }
        })

        view.findViewById<ImageView>(R.id.editEmailBackButton).setOnClickListener {
            // The keyboard is hidden before the pop, while the input view is still attached.
            ViewUtil.hideKeyboard(view.findViewById<View>(R.id.editEmailInput))
            fragmentManager?.popBackStack()
        }

        view.findViewById<ResyTextView>(R.id.editEmailSaveButton).setOnClickListener {
            if (validateFields()) {
                postEmail()
            }
        }

        view.findViewById<TextInputEditText>(R.id.editEmailInput).setOnEditorActionListener(
            editorActionListener
        )
    }

    override fun onResume() {
        super.onResume()

        /** Focuses the accessibility cursor to back button
         * when enabled, needed for accessibility action */
        if (ResyApplication.getInstance().isAccessServiceEnabled) {
            // This runs only when the accessibility service is enabled, so that screen-reader
            // focus starts on the back control.
            mFocusManager.focusAccessibilityAction(requireView().findViewById(R.id.editEmailBackButton))
        }
    }

    private fun validateFields() : Boolean {
        val fieldInput = requireView().findViewById<TextInputEditText>(R.id.editEmailInput).text.toString()
        val result = EmailValidator().validateField(fieldInput)

        if (result.not()) {
            // The error stays visible until the next editor action clears it.
            showEmailError()
        }

        return result
    }

    private fun showEmailError() {
        requireView().findViewById<ResyTextView>(R.id.editEmailError).visibility = View.VISIBLE
    }

    private fun clearError() {
        requireView().findViewById<ResyTextView>(R.id.editEmailError).visibility = View.GONE
    }

    private fun postEmail() {
        // Each call adds a new observer to the returned LiveData. A null or false result leaves
        // the user on this screen.
        viewModel.postEmail(requireView().findViewById<TextInputEditText>(R.id.editEmailInput).text.toString())
            .observe(viewLifecycleOwner, { success ->
                if (success == true) {
                    ViewUtil.hideKeyboard(requireView().findViewById<View>(R.id.editEmailInput))
                    navigationListener.goToVerifyEmail(VerifyEmailFragment.MODE_NEW)
                }
            })
    }
}
