/*
 * Shows the user's account screen and binds its buttons to navigation, the shared view model and
 * Facebook login. onCreate sets up the Facebook login manager and callback. onActivityResult must
 * forward results to the callback manager for that callback to fire. Once the view exists,
 * onViewCreated observes the user, event and result LiveData to update labels, verify-button
 * visibility and snack bars. Click handlers set the view model's validating flags before
 * navigating, so the next user update can announce a completed verification. onResume restores
 * accessibility focus to a saved control or falls back to the back button.
 */
package com.alnotec.android.ui.account

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.back.BackFragment
import com.alnotec.android.data.Event
import com.alnotec.android.data.local.user.User
import com.alnotec.android.data.remote.ResyNetworkResult
import com.alnotec.android.getAllChildren
import com.alnotec.android.managers.ActionableFocusManager
import com.alnotec.android.ui.email.VerifyEmailFragment
import com.alnotec.android.ui.navigation.NavigationListener
import com.alnotec.android.ui.resysnackbar.ResySnackBar
import com.alnotec.android.ui.resysnackbar.SnackBarConstants
import com.alnotec.android.ui.resysnackbar.SnackBarMessage
import com.alnotec.android.widgets.ResyTextView
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AccountFragment : Fragment(), BackFragment {

    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the host activity rather than
     * this fragment. The bottom sheet listener reaches it through this property.
     */
    val viewModel: AccountViewModel by sharedViewModel()
    /**
     * Must be assigned by the host before any navigation button is clicked, or the lateinit access
     * throws.
     */
    lateinit var navigationListener: NavigationListener
    private lateinit var loginManager: LoginManager
    private lateinit var callbackManager: CallbackManager
    /**
     * Refreshed from AccessToken.getCurrentAccessToken in onViewCreated and again on each click of
     * the Facebook button.
     */
    private var accessToken: AccessToken? = null
    /**
     * Records the control that started a flow when the accessibility service is on; onResume reads
     * it back.
     */
    private val mFocusManager = ActionableFocusManager()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    /**
     * Pops the back stack and returns true, so the back press is treated as consumed.
     */
    override fun onBack(): Boolean {
        fragmentManager?.popBackStack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback manager must exist before registerCallback and before onActivityResult
        // forwards anything to it.
        callbackManager = CallbackManager.Factory.create()
        loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val token = loginResult.accessToken.token
                val userId = loginResult.accessToken.userId

                // The pattern puts a literal Z after the time, so the formatter's time zone must
                // be UTC for that suffix to be accurate.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val expires = dateFormat.format(loginResult.accessToken.expires)

                // Observes with viewLifecycleOwner, so the view must exist when the login returns.
                // The button switches to the disconnect label only on a non-null successful
                // result; anything else shows the generic error.
                viewModel.linkFacebook(token, userId, expires).observe(viewLifecycleOwner, object : Observer<ResyNetworkResult> {
                    override fun onChanged(result: ResyNetworkResult?) {
                        if (result != null && result.isSuccessful) {
                            requireView().findViewById<ResyTextView>(R.id.accountFacebookConnectButton)
                                .setText(R.string.account_disconnect_facebook_label)
                        } else {
                            showError()
                        }
                    }
                })
            }

            // Cancelling leaves the button label unchanged.
            override fun onCancel() {
                // No-op
            }

            override fun onError(e: FacebookException) {
                showError()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, the login started in connectFacebook never reaches the callback
        // registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every user emission. It fills the email and shows each verify button only while
        // that field is unverified. The verified snack bar appears only when a validation flow was
        // pending, and clearing the flag keeps later updates silent.
        viewModel.user.observe(viewLifecycleOwner, object : Observer<User> {
            override fun onChanged(user: User?) {
                user?.let {
                    requireView().findViewById<ResyTextView>(R.id.accountEmailView).text = user.emailAddress
                    if (user.emailIsVerified) {
                        requireView().findViewById<ResyTextView>(R.id.accountEmailVerifyButton).visibility = View.GONE
                        if (viewModel.validatingEmail) {
                            viewModel.validatingEmail = false
                            requireView().findViewById<ResySnackBar>(R.id.accountSnackBar).showSnackBar(R.string.account_email_verified_message, R.color.snack_bar_white, activity?.window)
                        }
                    } else {
                        requireView().findViewById<ResyTextView>(R.id.accountEmailVerifyButton).visibility = View.VISIBLE
                    }

                    // The phone text is set only when a number exists; with null the view keeps
                    // its previous text. Lollipop and newer format the number for the US region,
                    // while older releases use the single-argument formatter.
                    user.mobileNumber?.let {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            requireView().findViewById<ResyTextView>(R.id.accountPhoneView).text =
                                PhoneNumberUtils.formatNumber(user.mobileNumber, "US")
                        } else {
                            requireView().findViewById<ResyTextView>(R.id.accountPhoneView).text =
                                PhoneNumberUtils.formatNumber(user.mobileNumber)
                        }
                    }

                    if (user.mobileIsVerified) {
                        requireView().findViewById<ResyTextView>(R.id.accountPhoneVerifyButton).visibility = View.GONE
                        if (viewModel.validatingMobile) {
                            viewModel.validatingMobile = false
                            requireView().findViewById<ResySnackBar>(R.id.accountSnackBar)
                                .showSnackBar(R.string.account_mobile_verified_message, R.color.snack_bar_white, activity?.window)

                        }
                    } else {
                        requireView().findViewById<ResyTextView>(R.id.accountPhoneVerifyButton).visibility = View.VISIBLE
                    }
                }
            }
        })

        viewModel.checkValidation()

        viewModel.events.observe(viewLifecycleOwner, object : Observer<Event<SnackBarMessage>> {
            override fun onChanged(event: Event<SnackBarMessage>?) {
                // Shows a snack bar only when contentIfNotHandled returns content. A null event or
                // null content shows nothing.
                event?.contentIfNotHandled?.let {
                    requireView().findViewById<ResySnackBar>(R.id.accountSnackBar).showSnackBar(it, activity?.window)
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.accountBackButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                fragmentManager?.popBackStack()
            }
        })
        // With the accessibility service enabled, the tapped button is recorded so onResume can
        // refocus it on return. validatingEmail is set before navigating so a verified user on
        // return triggers the snack bar.
        requireView().findViewById<ResyTextView>(R.id.accountEmailVerifyButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val resyApp = ResyApplication.getInstance()
                val isServiceOn = resyApp.isAccessServiceEnabled()
                if (isServiceOn) {
                    mFocusManager.saveAccountDialogEmailActionableId(requireView().findViewById(R.id.accountEmailVerifyButton))
                }
                viewModel.validatingEmail = true
                navigationListener.goToVerifyEmail(VerifyEmailFragment.MODE_EXISTING)
            }
        })
        // Editing also sets validatingEmail, so an edited address that comes back verified shows
        // the same email-verified snack bar.
        requireView().findViewById<ResyTextView>(R.id.accountEmailEditButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val resyApp = ResyApplication.getInstance()
                val isServiceOn = resyApp.isAccessServiceEnabled()
                if (isServiceOn) {
                    mFocusManager.saveAccountDialogEmailActionableId(requireView().findViewById(R.id.accountEmailEditButton))
                }
                viewModel.validatingEmail = true
                navigationListener.goToEditEmail()
            }
        })
        requireView().findViewById<ResyTextView>(R.id.accountPhoneVerifyButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val resyApp = ResyApplication.getInstance()
                val isServiceOn = resyApp.isAccessServiceEnabled()
                if (isServiceOn) {
                    mFocusManager.saveAccountDialogPhoneActionableId(requireView().findViewById(R.id.accountPhoneVerifyButton))
                }
                viewModel.validatingMobile = true
                navigationListener.goToVerifyMobile()
            }
        })
        // Unlike phone verification, editing the phone leaves validatingMobile unset, so returning
        // with a verified number shows no snack bar.
        requireView().findViewById<ResyTextView>(R.id.accountPhoneEditButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val resyApp = ResyApplication.getInstance()
                val isServiceOn = resyApp.isAccessServiceEnabled()
                if (isServiceOn) {
                    mFocusManager.saveAccountDialogPhoneActionableId(requireView().findViewById(R.id.accountPhoneEditButton))
                }
                navigationListener.goToEditMobile()
            }
        })
        requireView().findViewById<ResyTextView>(R.id.accountResetPasswordButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Each click attaches a new observer. Navigation happens only on true; false or
                // null does nothing here.
                viewModel.resetPassword().observe(viewLifecycleOwner, object : Observer<Boolean> {
                    override fun onChanged(b: Boolean?) {
                        if (b != null && b) {
                            navigationListener.goToResetPassword()
                        }
                    }
                })
            }
        })

        // The button starts with the disconnect label only when an unexpired token already exists;
        // otherwise the layout's label stays.
        accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken != null && !accessToken!!.isExpired) {
            requireView().findViewById<ResyTextView>(R.id.accountFacebookConnectButton)
                .setText(R.string.account_disconnect_facebook_label)
        }
        requireView().findViewById<ResyTextView>(R.id.accountFacebookConnectButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val resyApp = ResyApplication.getInstance()
                    val isServiceOn = resyApp.isAccessServiceEnabled()
                    if (isServiceOn) {
                        mFocusManager.saveAccountDialogPhoneActionableId(requireView().findViewById(R.id.accountFacebookConnectButton))
                    }
                    // The token is re-read on each click. A missing or expired token starts login;
                    // otherwise the session is logged out and the label reverts to connect at
                    // once, without waiting for any result.
                    accessToken = AccessToken.getCurrentAccessToken()
                    if (accessToken == null || accessToken!!.isExpired) {
                        connectFacebook()
                    } else {
                        loginManager.logOut()
                        requireView().findViewById<ResyTextView>(R.id.accountFacebookConnectButton)
                            .setText(R.string.account_connect_facebook_label)
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // If a launching control was saved, focus goes back to it among the scroll view's
        // descendants. Otherwise accessibility focus starts at the back button.
        if (ActionableFocusManager.isAccountActionableSet) {
            val scrollView = requireView().findViewById<ScrollView>(R.id.accountScrollView)
            mFocusManager.setAccountDialogFocusedActionable(scrollView.getAllChildren())
        } else {
            val accountBackButton = requireView().findViewById<ImageView>(R.id.accountBackButton)
            mFocusManager.focusAccessibilityAction(accountBackButton)
        }
    }

    private fun connectFacebook() {
        // Requests only the public_profile and email read permissions. The outcome arrives through
        // onActivityResult and the callback registered in onCreate.
        val readPermissions = listOf("public_profile", "email")
        loginManager.logInWithReadPermissions(activity, readPermissions)
    }

    /**
     * Internal so other classes in the module can show the generic error on this fragment. It
     * needs the view to exist, since requireView throws otherwise.
     */
    internal fun showError() {
        requireView().findViewById<ResySnackBar>(R.id.accountSnackBar)
            .showSnackBar(SnackBarConstants.GENERIC_ERROR, activity?.window)
    }

    companion object {
        const val TAG = "AccountFragment"
    }
}
