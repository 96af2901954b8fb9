/*
 * Shows the password reset screen: the back button pops the fragment back stack, and the email
 * button asks the system for any email app through an ACTION_MAIN intent with the app-email
 * category. If no activity can handle that intent, the ActivityNotFoundException is caught and a
 * red snackbar with a failure message appears inside the fragment's own view. On each resume, when
 * the application reports that an accessibility service is on, the back button is handed to the
 * focus manager.
 */
package com.alnotec.android.ui.password

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.managers.ActionableFocusManager
import com.alnotec.android.ui.resysnackbar.ResySnackBar
import com.alnotec.android.widgets.ResyButton

class PasswordResetFragment : Fragment() {

    private val mFocusManager = ActionableFocusManager()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_password_reset, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fragmentManager is nullable once the fragment is detached, so the safe call skips the
        // pop instead of throwing.
        requireView().findViewById<ImageView>(R.id.passwordResetBackButton).setOnClickListener { fragmentManager?.popBackStack() }
        requireView().findViewById<ResyButton>(R.id.passwordResetEmailButton).setOnClickListener {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_APP_EMAIL)
            // Without this catch, tapping the button on a device with no email app would crash the
            // screen.
            try {
                startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                showEmailError()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val application = ResyApplication.getInstance()
        // This runs on every resume, so it also runs when the user comes back from the email app.
        if (application.isAccessServiceEnabled) {
            mFocusManager.focusAccessibilityAction(requireView().findViewById(R.id.passwordResetBackButton))
        }
    }

    private fun showEmailError() {
        // activity is null when the fragment is not attached. In that case both the message and
        // the window reach showSnackBar as null.
        val context = activity
        val message = context?.resources?.getString(R.string.password_reset_email_failure_message)
        val passwordResetSnackBar = requireView().findViewById<ResySnackBar>(R.id.passwordResetSnackBar)
        passwordResetSnackBar.showSnackBar(message, R.color.snack_bar_red, context?.window)
    }

    companion object {
        const val TAG = "PasswordResetFragment"
    }
}
