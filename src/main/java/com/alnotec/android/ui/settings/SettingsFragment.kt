/*
 * Shows the settings screen: a section list, a back button, a sign-out button backed by a
 * confirmation bottom sheet, and the app version text. A tapped section reaches listener, which
 * asks navigationListener to open another screen or, for help, opens an email chooser. Sign-out
 * takes two steps: the button opens the bottom sheet, and only its first option calls doSignOut,
 * which clears repository data through the activity-shared SettingsViewModel and then asks
 * navigationListener to log the user out. The host must assign navigationListener before any of
 * these actions run.
 */
package com.alnotec.android.ui.settings

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.managers.ActionableFocusManager
import com.alnotec.android.ui.navigation.NavigationDestination
import com.alnotec.android.ui.navigation.NavigationListener
import com.alnotec.android.ui.resybottomsheet.ResyBottomSheetView
import com.alnotec.android.widgets.ResyTextView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SettingsFragment : Fragment() {
    interface OnSectionSelectedListener {
        fun onSectionSelected(item: SettingsSections.Section?)
    }

    private val mFocusManager = ActionableFocusManager()
    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so other fragments of that
     * activity that ask for it get the same object.
     */
    val viewModel: SettingsViewModel by sharedViewModel()

    /**
     * Handles the sign-out confirmation sheet: option 0 signs out and option 1 only closes the
     * sheet. Any other value does nothing, and so does closing the sheet.
     */
    private val bottomSheetListener = object : ResyBottomSheetView.ResyBottomSheetListener {
        override fun onOptionSelected(option: Int) {
            when (option) {
                0 -> doSignOut()
                1 -> requireView().findViewById<ResyBottomSheetView>(R.id.settingsBottomSheet)
                    .closeBottomSheet()
            }

        }

        override fun onClose() {
        }

    }

    /**
     * Routes a tapped section by its navigation destination. HELP opens an email instead of a
     * screen, and a null item or any other destination is ignored.
     */
    private var listener: OnSectionSelectedListener = object : OnSectionSelectedListener {
        override fun onSectionSelected(item: SettingsSections.Section?) {
            when (item?.navigation) {
                NavigationDestination.ACCOUNT -> navigationListener.goToAccount()
                NavigationDestination.PAYMENT -> navigationListener.goToPayment()
                NavigationDestination.COMMUNICATIONS -> navigationListener.goToCommunications()
                NavigationDestination.HELP -> sendHelpEmail()
                else -> {
                }
            }
        }
    }

    /**
     * The host must set this before a section is tapped or sign-out is confirmed, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var navigationListener: NavigationListener

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        // The adapter is attached here only when the inflated root is itself a RecyclerView; the
        // list inside the layout is set up in onViewCreated.
        if (view is RecyclerView) {
            with(view) {
                layoutManager = LinearLayoutManager(context)
                adapter = SettingsRecyclerViewAdapter(
                    SettingsSections.SECTIONS,
                    listener
                )
            }
        }
        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back pops the fragment manager's back stack; when the fragment is detached,
        // fragmentManager is null and the tap does nothing.
        requireView().findViewById<ImageView>(R.id.settingsBackButton).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                fragmentManager?.popBackStack()
            }
        })
        requireView().findViewById<ResyTextView>(R.id.settingsSignOutButton).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // With an accessibility service on, focus moves to the button before the sheet
                    // opens; the actual sign-out choice is made in the sheet.
                    if (ResyApplication.getInstance().isAccessServiceEnabled()) {
                        mFocusManager.focusAccessibilityAction(requireView().findViewById(R.id.settingsSignOutButton))
                    }
                    requireView().findViewById<ResyBottomSheetView>(R.id.settingsBottomSheet)
                        .openBottomSheet()
                }
            })

        with(requireView().findViewById<RecyclerView>(R.id.settingsList)) {
            layoutManager = LinearLayoutManager(this@SettingsFragment.context)
            adapter =
                SettingsRecyclerViewAdapter(
                    SettingsSections.SECTIONS,
                    listener
                )
        }

        // The build string fills the first placeholder of the settings_version_info format
        // resource.
        requireView().findViewById<ResyTextView>(R.id.settingsVersionText).text =
            String.format(getString(R.string.settings_version_info), "1.18.0-687")
        requireView().findViewById<ResyBottomSheetView>(R.id.settingsBottomSheet)
            .setResyBottomSheetListener(bottomSheetListener)
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen resumes with an accessibility service on, focus returns to the back
        // button.
        if (ResyApplication.getInstance().isAccessServiceEnabled()) {
            mFocusManager.focusAccessibilityAction(requireView().findViewById(R.id.settingsBackButton))
        }
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps, and the view model
     * picks the recipient from the user's membership.
     */
    fun sendHelpEmail() {
        val sendIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(viewModel.getHelpEmail()))
            try {
                var versionName: String? = null
                val emailChoosrTitle = "App Help - A"
                // The app's versionName is read only while an activity is attached. If
                // getPackageInfo throws NameNotFoundException, a warning is logged and the intent
                // is sent without a subject but still with its recipient.
                activity?.let { _activity ->
                    _activity.packageManager?.let { _pm ->
                        versionName = _pm.getPackageInfo(_activity.packageName, 0)?.versionName
                    }
                }
                val emailSubject = "$emailChoosrTitle${versionName}"
                putExtra(Intent.EXTRA_SUBJECT, emailSubject)
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("SettingsFragment", "Could not find package.")
            }
        }
        startActivity(Intent.createChooser(sendIntent, getString(R.string.help_send_email_label)))
    }

    fun doSignOut() {
        viewModel.deleteData()
        navigationListener.logOutUser()
    }

    companion object {
        const val TAG = "SettingsFragment"
    }

}
