/*
 * Hosts a profile step for signing back in after a session ends, and can show a session-expired
 * alert on start. One listener object, built in onCreate and passed to each step fragment, swaps
 * fragments into the sign-in container or finishes the activity. Facebook sign-in runs in order:
 * the login token is stored if it is new, FacebookUtil processes it, and on success a server
 * lookup either saves the returned profile and finishes or moves on to profile information.
 * Facebook results reach the registered callback only because onActivityResult forwards them to
 * fbCallbackManager.
 */
package com.alnotec.android.accountcreation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.alnotec.android.R
import com.alnotec.android.ResyBaseActivity
import com.alnotec.android.ResySchedulers
import com.alnotec.android.analytics.simonsignal.ResySimonSignalTracker
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.utils.FacebookUtil
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.koin.android.ext.android.inject

class TokenExpiredActivity :
    FragmentActivity() {
    /**
     * Null until onCreate builds it; the lookup reaches navigation only through it, so a call made
     * before then does nothing.
     */
    var listener: ProfileStep.ProfileStepListener? = null

    val api: ResyService by inject()

    companion object {
        // Builds the launch intent with the alert flag, which is false unless the caller asks for
        // it.
        fun newInstance(context: Context, showTokenExpired: Boolean = false): Intent {
            return Intent(context, TokenExpiredActivity::class.java).apply {
                putExtra("showTokenExpired", showTokenExpired)
            }
        }
    }

    /**
     * Replaced on each Facebook sign-in; onActivityResult forwards to whichever manager is
     * current.
     */
    var fbCallbackManager = CallbackManager.Factory.create()

    /**
     * Pending Facebook account lookup, disposed before a new one starts and in onDestroy.
     */
    private var lookup: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_token_expired)

        // The layout must hold a ProfileStep in tokenExpiredStep, or this cast throws.
        val profileFragment = supportFragmentManager.findFragmentById(R.id.tokenExpiredStep) as ProfileStep

        listener = object :
            ProfileStep.ProfileStepListener {
            // Closing and completing both just finish the activity, with no result set.
            override fun closeOnboarding() {
                finish()
            }

            override fun showForgotPassword() {
                show(ForgotPasswordFragment().also {
                    it.setStepListener(this)
                })
            }

            override fun showProfileComplete() {
                finish()
            }

            override fun showSignIn() {
                show(SignInFragment().also {
                    it.setStepListener(this)
                })
            }

            override fun performFacebookSignIn() {
                doFacebookSignIn()
            }

            override fun showMobileVerification() {
                show(MobileVerificationFragment().also {
                    it.setStepListener(this)
                })
            }

            override fun showPhoneInput() {
                show(PhoneInputFragment().also {
                    it.setStepListener(this)
                })
            }

            override fun onPasswordReset() {
                showAlert(getString(R.string.forgot_password_alert_text))
                // Pops the top back-stack entry after the alert, leaving the step that reported
                // the reset.
                supportFragmentManager.popBackStack()
            }

            override fun showUserVerification() {
                show(UserVerificationFragment().also {
                    it.setStepListener(this)
                })
            }

            override fun showUserVerificationFailed() {
                show(UserVerificationFailedFragment().also {
                    it.setStepListener(this)
                })
            }

            override fun showProfileInformation() {
                show(ProfileInformationFragment().also {
                    it.setStepListener(this)
                })
            }

            override fun showCallConfirmation() {
                show(CallConfirmationFragment().also {
                    it.setStepListener(this)
                })
            }
        }

        profileFragment.setStepListener(listener)

        // A missing extra reads as true, so an intent not built by newInstance still shows the
        // alert.
        if (intent.getBooleanExtra("showTokenExpired", true)) {
            AlertDialog.Builder(this@TokenExpiredActivity)
                .setMessage(R.string.session_expired)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    /**
     * The !! assertions throw at once if any stored Facebook value is null, before the request is
     * subscribed.
     */
    private fun checkForExistingFacebookAccount() {
        val accessToken = ResyStorageManager.getFacebookAccessToken(this)
        val userId = ResyStorageManager.getFacebookUserID(this)
        val expirationDate = ResyStorageManager.getFacebookTokenExpiration(this)

        lookup?.dispose()
        lookup = api.postFacebook(
            token = accessToken!!,
            userId = userId!!,
            expires = expirationDate!!
        )
            .map {
                // 403 means no account is linked to this Facebook login
                if (it.code() == 403) {
                    // Turning the 403 into an error makes the subscriber open profile information
                    // rather than receive an empty body.
                    throw NotAuthorized()
                }
                // Any other status passes its body on; a null body makes the Single fail, which
                // also leads to profile information.
                it.body()
            }
            .compose(ResySchedulers.singleDefault())
            .subscribe { profile, e ->
                if (profile != null) {
                    // The profile is saved before the analytics identify call and before the
                    // activity finishes through showProfileComplete.
                    ResyStorageManager.saveProfile(this, profile)
                    ResySimonSignalTracker.getInstance(this).identify()
                    listener?.showProfileComplete()
                }

                // Any error, not only the 403, opens profile information.
                if (e != null) {
                    listener?.showProfileInformation()
                }
            }
    }

    override fun onDestroy() {
        // Disposing first stops a pending lookup from calling the listener after the activity is
        // destroyed.
        lookup?.dispose()
        super.onDestroy()
    }

    private fun doFacebookSignIn() {
        // A fresh manager is created and the callback registered on it before the login is
        // launched.
        fbCallbackManager = CallbackManager.Factory.create()

        LoginManager.getInstance()
            .registerCallback(fbCallbackManager, object :
                FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    val accessToken: AccessToken = loginResult.accessToken
                    val expiresAt = accessToken.expires

                    val storedToken = ResyStorageManager.getFacebookAccessToken(this@TokenExpiredActivity)

                    // Storing happens only for a token that differs from the stored one. The
                    // lookup runs for the same token too, as the session has expired all the same.
                    if (accessToken.token != storedToken) {
                        ResyStorageManager.saveFacebookAccessToken(this@TokenExpiredActivity, accessToken.token)
                        // Stores the expiry in UTC with a literal Z suffix, the string the lookup
                        // later sends as expires.
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                        ResyStorageManager.saveFacebookTokenExpiration(
                            this@TokenExpiredActivity,
                            dateFormat.format(expiresAt)
                        )
                    }
                    // FacebookUtil reports back through onFacebookProcessCompleteListener, which
                    // starts the account lookup only on success.
                    FacebookUtil.getInstance().apply {
                        setOnFacebookProcessCompleteListener(onFacebookProcessCompleteListener)
                        processFacebookLogIn(
                            accessToken,
                            this@TokenExpiredActivity
                        )
                    }
                }

                // Cancel and error are only logged; the user stays on the current step.
                override fun onCancel() {
                    Log.i(ResyBaseActivity.TAG, "CANCEL")
                }

                override fun onError(error: FacebookException) {
                    Log.i(ResyBaseActivity.TAG, "ERROR")
                }
            })

        // Launches the Facebook login for public profile and email; its outcome arrives through
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(
            this@TokenExpiredActivity, listOf("public_profile", "email")
        )
    }

    /**
     * Success starts the account lookup and records the Facebook-login flag as true before the
     * lookup returns; failure records it as false.
     */
    val onFacebookProcessCompleteListener = object : FacebookUtil.OnFacebookProcessCompleteListener {
        override fun onFacebookProcessComplete(success: Boolean) {
            if (success) {
                checkForExistingFacebookAccount()
                ResyStorageManager.saveLoggedInWithFacebook(this@TokenExpiredActivity, true)
            } else {
                ResyStorageManager.saveLoggedInWithFacebook(this@TokenExpiredActivity, false)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding the Facebook callback registered in doFacebookSignIn never
        // fires.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun showAlert(text: String?) {
        AlertDialog.Builder(this@TokenExpiredActivity)
            .setMessage(text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun show(fragment: Fragment) {

        // Every step replaces the signInFragment container with fade animations and is pushed
        // under the same back-stack tag; the !! throws if the layout has no such view.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.animator.fade_in, R.animator.fade_out)
            .replace(findViewById<FragmentContainerView>(R.id.signInFragment)!!.id, fragment)
            .addToBackStack(MobileVerificationFragment.TAG)
            .commit()

    }
}
