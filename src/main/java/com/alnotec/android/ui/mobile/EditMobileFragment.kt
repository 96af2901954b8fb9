/*
 * A screen for editing a mobile number: it shows a dial code, fills in the number from the shared
 * view model's user, checks the input, posts it and moves on to verification. The dial code comes
 * from the app config, or else from the SIM or network country, and a code picked in the dialog
 * overrides both when the number is checked. selectedIso is set by getCountryCode and read by
 * updateNumber and the formatting watcher. Both the continue button and the keyboard Done action
 * run validateMobile, which fills parsedNumber before postMobile reads it.
 */
package com.alnotec.android.ui.mobile

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.accountcreation.CountryCodeUtil
import com.alnotec.android.accountcreation.validator.PhoneValidator
import com.alnotec.android.fragments.CountryCodeSelectionDialogFragment
import com.alnotec.android.fragments.CountryCodeSelectionFragment
import com.alnotec.android.managers.ActionableFocusManager
import com.alnotec.android.models.ConfigModel
import com.alnotec.android.ui.navigation.NavigationListener
import com.alnotec.android.utils.ViewUtil
import kotlinx.android.synthetic.main.fragment_edit_mobile.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EditMobileFragment : Fragment() {

    /**
     * Set by the host before any successful post, or goToVerifyMobile throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigationListener: NavigationListener

    private val mFocusManager = ActionableFocusManager()
    /**
     * Koin shares this instance with other fragments of the same activity, so user data loaded
     * elsewhere shows up here.
     */
    val viewModel: MobileViewModel by sharedViewModel()

    /**
     * Default region for parsing and formatting; only the SIM or network branch of getCountryCode
     * replaces it.
     */
    private var selectedIso: String = "US"

    /**
     * Stays null until the dialog returns a country.
     */
    private var chosenCountryCode: String? = null

    /**
     * Kept so getCountryCode, which can run on every validation, swaps the watcher instead of
     * stacking formatters.
     */
    private var formattingWatcher: TextWatcher? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_edit_mobile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the user observer so selectedIso already holds the SIM or network region
        // when a stored number is parsed.
        updateCountryCode(getCountryCode())
        viewModel.user.observe(viewLifecycleOwner, Observer { user ->
            user?.mobileNumber?.let {
                updateNumber(it)
            }
        })

        editMobileBackButton.setOnClickListener {
            ViewUtil.hideKeyboard(editMobileInput)
            fragmentManager?.popBackStack()
        }

        editMobileContinueButton.setOnClickListener {
            if (validateMobile()) {
                // parsedNumber was just written by validateMobile; navigation happens only when
                // the result emits true.
                viewModel.postMobile(parsedNumber, null).observe(viewLifecycleOwner, Observer { isSent ->
                    if (isSent == true) {
                        goToVerifyMobile()
                    }
                })
            }
        }

        editMobileCountryCode.setOnClickListener {
            openCountryCodeSelectionDialog()
        }

        editMobileInput.setOnEditorActionListener(editorActionListener)

        editMobileInput.addTextChangedListener(textWatcher)
    }

    override fun onResume() {
        super.onResume()

        val app = ResyApplication.getInstance()

        if (app.isAccessServiceEnabled) {
            mFocusManager.focusAccessibilityAction(editMobileBackButton)
        }
    }

    internal fun goToVerifyMobile() {
        ViewUtil.hideKeyboard(editMobileInput)
        navigationListener.goToVerifyMobile()
    }

    /**
     * Returns true only when Done is pressed and the number is valid; otherwise the default IME
     * handling runs.
     */
    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE && validateMobile()) {
                viewModel.postMobile(parsedNumber, null).observe(viewLifecycleOwner, Observer { isSent ->
                    if (isSent == true) {
                        goToVerifyMobile()
                    }
                })
                return true
            }
            return false
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            clearErrors()

            // The length includes characters added by the formatter; five characters keep the
            // button hidden, six show it.
            if (charSequence.length > MIN_PHONE_COUNT) {
                editMobileContinueButton.visibility = View.VISIBLE
            } else {
                editMobileContinueButton.visibility = View.INVISIBLE
            }
        }

        override fun afterTextChanged(editable: Editable) {

        }
    }

    private fun updateCountryCode(countryCode: String) {
        val template = getString(R.string.edit_mobile_country_code_placeholder)
        editMobileCountryCode.text = String.format(template, countryCode)
    }

    private fun updateNumber(mobile: String) {
        val phoneUtil = PhoneNumberUtil.getInstance()

        try {
            // Parses against selectedIso, and nationalNumber drops the country part, so "+1 212
            // 555 0100" becomes "2125550100"; an unparsable number leaves the field as it was.
            val numberProto = phoneUtil.parse(mobile, selectedIso)
            val local = numberProto.nationalNumber.toString()

            editMobileInput.setText(local)
            // Moves the cursor to the end of the inserted digits.
            val length = editMobileInput.text?.length
            if (length != null) {
                editMobileInput.setSelection(length)
            }
            editMobileContinueButton.visibility = View.VISIBLE
        } catch (e: NumberParseException) {
        }
    }

    // Uses the configured country, else the SIM or network country, else "1"
    private fun getCountryCode(): String {
        // Beyond returning a code, the telephony branch also updates selectedIso and replaces the
        // formatting watcher; the config branch touches neither.
        val telephonyManager = context?.let { it.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager }
        val resyApplication = ResyApplication.getInstance()

        val countryCode = resyApplication.countryCode

        return if (countryCode != null) {
            countryCode.code
        } else if (telephonyManager != null) {

            val simCountryIso = telephonyManager.simCountryIso
            val networkCountryIso = telephonyManager.networkCountryIso

            if (simCountryIso != null && !simCountryIso.isEmpty()) {
                selectedIso = simCountryIso
            } else if (networkCountryIso != null && !networkCountryIso.isEmpty()) {
                selectedIso = networkCountryIso
            }

            formattingWatcher?.let { editMobileInput.removeTextChangedListener(it) }
            val watcher = when {
                // From Lollipop the formatter follows selectedIso; earlier it uses the default
                // locale's country.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ->
                    PhoneNumberFormattingTextWatcher(selectedIso)
                else -> PhoneNumberFormattingTextWatcher()
            }
            formattingWatcher = watcher
            editMobileInput.addTextChangedListener(watcher)

            // A result of 0 is treated as no match and falls back to "1".
            val code = CountryCodeUtil.getCountryCode(simCountryIso, networkCountryIso)

            if (code != 0) code.toString() else "1"
        } else {
            "1"
        }
    }

    private fun openCountryCodeSelectionDialog() {
        val countryCodeFragment = CountryCodeSelectionDialogFragment()
        countryCodeFragment.setCountryCodeSelectionListener(countryCodeListener)
        fragmentManager?.let { countryCodeFragment.show(it, CountryCodeSelectionFragment.TAG) }
    }

    /**
     * A null selection is ignored, so the shown code and chosenCountryCode stay as they were.
     */
    private val countryCodeListener = object : CountryCodeSelectionDialogFragment.CountryCodeSelectionListener {
        override fun onCountryCodeSelected(model: ConfigModel.ConfigCountryModel?) {
            model?.let {
                updateCountryCode(it.code)
                chosenCountryCode = it.code
            }
        }
    }

    /**
     * On success stores both the formatted and the parsed number in the companion fields; on
     * failure shows the error and leaves the earlier values untouched.
     */
    internal fun validateMobile(): Boolean {
        clearErrors()

        val mobileNumber = editMobileInput.text.toString()

        val isMobileValid = PhoneValidator().validateField(mobileNumber)

        if (isMobileValid) {
            // The code picked in the dialog wins over the configured or SIM one.
            val countryCode = chosenCountryCode ?: getCountryCode()
            formattedNumber = PhoneValidator().formatPhoneNumber(countryCode, mobileNumber)
            parsedNumber = PhoneValidator().parsePhoneNumber(countryCode, mobileNumber)
        }

        if (!isMobileValid) {
            showError()
        }

        return isMobileValid
    }

    private fun clearErrors() {
        editMobileError.visibility = View.INVISIBLE
    }

    private fun showError() {
        editMobileError.visibility = View.VISIBLE
    }

    /**
     * These fields are static, so parsedNumber and formattedNumber are shared by every instance
     * and survive recreation of the fragment.
     */
    companion object {

        const val TAG = "EditMobileFragment"
        private var formattedNumber = ""
        /**
         * The continue button appears only when the input is longer than this.
         */
        private const val MIN_PHONE_COUNT = 5
        internal var parsedNumber = ""
    }
}
