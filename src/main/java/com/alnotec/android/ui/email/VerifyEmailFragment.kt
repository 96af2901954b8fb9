/*
 * Shows the verify-email screen and wires its buttons to the shared EmailViewModel and to the
 * device's email app. The layout is inflated in onCreateView, and all listeners are attached in
 * onViewCreated, where a mode argument switches the header and info text to the edit wording.
 * Resend success appears in the screen's snackbar in white and email-app failure in red, and
 * onResume moves accessibility focus to the back button.
 */
package com.alnotec.android.ui.email

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.managers.ActionableFocusManager
import com.alnotec.android.ui.navigation.NavigationListener
import com.alnotec.android.ui.resysnackbar.ResySnackBar
import com.alnotec.android.widgets.ResyButton
import com.alnotec.android.widgets.ResyTextView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Verify Email Fragment.  A fragment that will display a view for the Verify Email screen.
 */
class VerifyEmailFragment : Fragment(){
    companion object {
        /**
         * The Tag name
         */
        const val TAG = "VerifyEmailFragment"

        /**
         * Values for the "mode" argument; only MODE_NEW changes the displayed text.
         */
        const val MODE_EXISTING = 0

        const val MODE_NEW = 1
    }


    /**
     * The navigation listener
     */
    lateinit var navigationListener: NavigationListener

    /**
     * The instance of an ActionableFocusManager
     */
    private val mFocusManager =
        ActionableFocusManager()


    /**
     * Koin's sharedViewModel scopes this to the host activity, so fragments of that activity get
     * the same EmailViewModel instance.
     */
    val viewModel: EmailViewModel by sharedViewModel()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verify_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // find the back button image and add on click listener
        requireView().findViewById<ImageView>(R.id.verifyEmailBackButton).also { backButton ->
            backButton.setOnClickListener {
                fragmentManager?.popBackStack()
            }
        }

        // check mode
        if(arguments?.getInt("mode") == MODE_NEW) {
            requireView().findViewById<ResyTextView>(R.id.verifyEmailHeader).setText(R.string.verify_email_header_edit)
            requireView().findViewById<ResyTextView>(R.id.verifyEmailInfo).setText(R.string.verify_email_info_edit)

        }

        // find the resend email button and add on click listener
        requireView().findViewById<ResyTextView>(R.id.verifyEmailResendButton).also { resendButton ->
            resendButton.setOnClickListener {
                // Each click fetches a fresh LiveData and adds another observer tied to the view
                // lifecycle; only a true result shows the sent message.
                viewModel.postEmail().observe(viewLifecycleOwner, Observer { success ->
                    if (success == true) {
                        requireView().findViewById<ResySnackBar>(R.id.verifyEmailSnackBar).showSnackBar(R.string.verify_email_email_sent_message, R.color.snack_bar_white, activity?.window)
                    }
                })
            }
        }

        // find the open email button and add on click listener
        requireView().findViewById<ResyButton>(R.id.verifyEmailEmailButton).also { emailButton ->
            emailButton.setOnClickListener {
                // ACTION_MAIN with CATEGORY_APP_EMAIL opens an email app; when none can handle it,
                // startActivity throws and the red error snackbar is shown instead.
                val intent = Intent(Intent.ACTION_MAIN).apply {
                    addCategory(Intent.CATEGORY_APP_EMAIL)
                }
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    showEmailError()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val resyApp = ResyApplication.getInstance()
        // Focus moves to the back button on every resume, but only when the app reports an
        // accessibility service enabled.
        if(resyApp.isAccessServiceEnabled()) {
            val focusable = requireView().findViewById<ImageView>(R.id.verifyEmailBackButton)
            mFocusManager.focusAccessibilityAction(focusable)
        }
    }

    /**
     * Shows error snackbar
     */
    private fun showEmailError() = requireView().findViewById<ResySnackBar>(R.id.verifyEmailSnackBar).showSnackBar(R.string.verify_email_email_failure_message, R.color.snack_bar_red, activity?.window)


}
