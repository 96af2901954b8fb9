/*
 * Collects a missing mobile number from the signed-in user and saves it to their profile.
 * onCreateView wires the country-code label, the phone field and the submit button. The submit tap
 * and the keyboard Done action both run validateFields, which parses the number against the
 * current country code into mParsedPhoneNumber; postUpdate then sends that number with the stored
 * name, email and token. mWorking blocks a second submit until the success or failure callback
 * clears it. On success the returned profile is stored, registration is reported and the dialog
 * closes; field errors from a 400 reply appear under the input.
 */
package com.alnotec.android.fragments;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.accountcreation.CountryCodeUtil;
import com.alnotec.android.accountcreation.validator.PhoneValidator;
import com.alnotec.android.analytics.simonsignal.ResySimonSignalTracker;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.ConfigModel;
import com.alnotec.android.models.FlaskProfileError;
import com.alnotec.android.models.ProfileError;
import com.alnotec.android.models.ProfileModel;
import com.alnotec.android.net.APIRequest;
import com.alnotec.android.net.UserPostRequest;

public class PhoneMissingDialogFragment extends ResyBaseDialogFragment {
    public static final String TAG = "PhoneMissingDialogFragment";
	/**
	 * The input must be longer than this many characters, so at least five, before the submit
	 * button is shown.
	 */
	private static final int SHOW_BUTTON_COUNT = 4;

	/**
	 * True while a profile update is in flight. It is set only after validation passes, and both
	 * result callbacks clear it.
	 */
	private boolean mWorking;
	/**
	 * Written by validateFields only on a successful parse and read by postUpdate; a failed
	 * validation leaves the previous value.
	 */
	private String mParsedPhoneNumber;

	private TextView mCountryCodeText;
	private EditText mPhoneInput;
	/**
	 * Created lazily by getCountryCode and attached to the input at most once.
	 */
	private PhoneNumberFormattingTextWatcher mFormattingWatcher;
	private View mActionButton;
	private TextView mErrorText;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.fragment_phone_missing, container, false );

		// The first name fills the format placeholder of the header string below.
		String firstName = ResyStorageManager.getFirstName( getActivity() );
		String headerText = getString( R.string.phone_missing_header );
		mCountryCodeText = ( TextView ) view.findViewById( R.id.phone_missing_country_code );
		mCountryCodeText.setOnClickListener( mCountryCodeEntryListener );

		mPhoneInput = ( EditText ) view.findViewById( R.id.phone_missing_phone_input );
		mPhoneInput.setOnEditorActionListener( mEditorActionListener );
		mPhoneInput.addTextChangedListener( mLengthWatcher );

		mErrorText = ( TextView ) view.findViewById( R.id.phone_missing_error_text );

		TextView headerTextView = ( TextView ) view.findViewById( R.id.phone_missing_header );
		headerTextView.setText( String.format( headerText, firstName ) );

		view.findViewById( R.id.phone_missing_country_code_button ).setOnClickListener( mCountryCodeEntryListener );
		mActionButton = view.findViewById( R.id.phone_missing_action_button );
		mActionButton.setOnClickListener( mSubmitListener );

		// Resize mode lets the layout shrink above the keyboard while typing; it switches to pan
		// only after a successful save.
		setAdjustResize();

		// Seeds the label with the detected code. When no configured country exists, this first
		// getCountryCode call also attaches the formatting watcher.
		updateCountryCode( getCountryCode() );

		return view;
	}

	private TextWatcher mLengthWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

		}

		@Override
		public void onTextChanged( CharSequence s, int start, int before, int count ) {

		}

		@Override
		public void afterTextChanged( Editable s ) {
			// Five or more characters show the button; null, empty or four-character text hides
			// it.
			if ( s != null && s.length() > SHOW_BUTTON_COUNT ) {
				mActionButton.setVisibility( View.VISIBLE );
			} else {
				mActionButton.setVisibility( View.GONE );
			}
		}
	};

	private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction( TextView view, int actionId, KeyEvent event ) {
			// Only Done is consumed. It returns true even when mWorking skips the submit, and
			// every other action returns false.
			if ( actionId == EditorInfo.IME_ACTION_DONE ) {
				if (!mWorking) {
					boolean valid = validateFields();
					if (valid) {
						mWorking = true;
						postUpdate();
					}
				}
				return true;
			} else {
				return false;
			}
		}
	};

	private View.OnClickListener mSubmitListener = new View.OnClickListener() {
		@Override
		public void onClick( View v ) {
			// Same guard as the Done path: taps are ignored while an update is running.
			if (!mWorking) {
				boolean valid = validateFields();
				if (valid) {
					mWorking = true;
					postUpdate();
				}
			}
		}
	};

	private View.OnClickListener mCountryCodeEntryListener = v -> openCountryCodeSelectionDialog();

	/**
	 * Accepts the number only if PhoneValidator.validateField passes on the raw text and
	 * parsePhoneNumber returns non-null. Either failure shows the generic error and returns false.
	 * Parsing uses getCountryCode, not the text of the country label.
	 */
	public boolean validateFields() {
		// Hides any earlier error first, so a now-valid number clears it.
		clearErrors();
		boolean valid = true;
		String number = mPhoneInput.getText().toString();
		if ( new PhoneValidator().validateField( number ) ) {
			String parsed = new PhoneValidator().parsePhoneNumber( getCountryCode(), number );
			if ( parsed == null ) {
				valid = false;
			} else {
				mParsedPhoneNumber = parsed;
			}
		} else {
			valid = false;
		}

		if (!valid) {
			showError();
		}
		return valid;
	}

	/**
	 * Shows a server-supplied message; the no-argument overload uses the fixed string resource.
	 */
	public void showError( String errorMsg ) {
		mErrorText.setVisibility( View.VISIBLE );
		mErrorText.setText( errorMsg );
	}

	public void showError() {
		mErrorText.setText( R.string.phone_input_error_text );
		mErrorText.setVisibility( View.VISIBLE );
	}

	public void clearErrors() {
		// INVISIBLE rather than GONE keeps the error's space in the layout.
		mErrorText.setVisibility( View.INVISIBLE );
	}

	protected void setAdjustPan() {
		getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
	}

	protected void setAdjustResize() {
		getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
	}

	private CountryCodeSelectionFragment.OnCountryCodeSelectedListener mCountryCodeListener = ( model -> {
		// A null selection leaves the current code unchanged.
		if ( model != null ) {
			updateCountryCode( model.code );
		}
	} );

	private void updateCountryCode( String code ) {
		// For example, the code "44" is shown as "+44".
		mCountryCodeText.setText( "+".concat( code ) );
	}

	/**
	 * The selection dialog reports back through mCountryCodeListener, which only updates the
	 * label.
	 */
	private void openCountryCodeSelectionDialog() {
		FragmentManager fragmentManager = getFragmentManager();
		CountryCodeSelectionFragment codeDialog = new CountryCodeSelectionFragment();
		codeDialog.setCountryCodeSelectedListener( mCountryCodeListener );
		codeDialog.show( fragmentManager, CountryCodeSelectionFragment.TAG );
	}

	private void postUpdate() {
		String token = ResyStorageManager.getUserToken( getActivity() );
		String firstName = ResyStorageManager.getFirstName( getActivity() );
		String lastName = ResyStorageManager.getLastName( getActivity() );
		String email = ResyStorageManager.getEmail( getActivity() );
		// Only the names, parsed number, email and token are filled in; every other argument is
		// null.
		UserPostRequest request = new UserPostRequest( firstName, lastName, mParsedPhoneNumber, email, null, null, null,
				null, null, null, null, null, null, null, token, null, null, null, null, null );

		request.setAPIResultListener( mUserPostListener );
		request.execute();
	}

	/**
	 * Both callbacks reset mWorking so the user can submit again. Only success dismisses the
	 * dialog.
	 */
	private APIRequest.APIResultListener mUserPostListener = new APIRequest.APIResultListener() {
		@Override
		public void onSuccess( String response ) {
            Gson gson = new Gson();
            ProfileModel model = gson.fromJson( response, ProfileModel.class );
            ResyStorageManager.saveProfile( getActivity(), model );
            ResySimonSignalTracker tracker = ResySimonSignalTracker.getInstance( getActivity() );
            // An isMarketable of 1 is reported as true; any other value is reported as false.
            tracker.registration( model.email, String.valueOf( model.id ), model.isMarketable == 1, model.firstName,
                    model.lastName );
			mWorking = false;
			// Switches from the resize mode set in onCreateView to pan before the dialog goes
			// away.
			setAdjustPan();
			getDialog().dismiss();
		}

		@Override
		public void onFailed( int statusCode, int messageResourceId, String error ) {
			// A non-400 status with a message resource shows that message in an alert, and a 400
			// is parsed for field errors. Any other failure shows nothing.
			if ( messageResourceId != 0 && statusCode != 400 ) {
				showAlert( getString( messageResourceId ) );
			} else if ( statusCode == 400 ) {
                Gson gson = new Gson();
                try {
				    // Parsed first as ProfileError. A data block with a mobileNumber message shows
				    // that message under the input, a data block without one shows nothing, and a
				    // missing data block shows the top-level message in an alert.
				    ProfileError profileError = gson.fromJson( error, ProfileError.class );
					if ( profileError.data != null ) {
						if ( profileError.data.mobileNumber != null) {
							showError( profileError.data.mobileNumber );
						}
					} else {
						showAlert( profileError.message );
					}
                } catch (Exception e){
                    // If the first parse throws, the body is read as FlaskProfileError, whose
                    // message object may carry mobileNumber. If that parse also throws, the error
                    // is dropped.
                    try {
                        FlaskProfileError profileError = gson.fromJson( error, FlaskProfileError.class );
                        if ( profileError != null && profileError.message != null && profileError.message.mobileNumber != null) {
                            showError( profileError.message.mobileNumber );
                        }
                    } catch (Exception ignored) {
                    }
                }
			}
			mWorking = false;
		}

	};

	/**
	 * Returns the dialing code as digits without a "+". A configured country from ResyApplication
	 * wins. Otherwise the SIM and network ISO codes go through CountryCodeUtil. "1" stays when
	 * there is no activity or when the lookup yields 0.
	 */
	private String getCountryCode() {
		String countryCode = "1";
		Context context = getActivity();
		TelephonyManager tm = null;
		if ( context != null ) {
			tm = ( TelephonyManager ) context.getSystemService( Context.TELEPHONY_SERVICE );
		}

		ConfigModel.ConfigCountryModel model = ResyApplication.getInstance().getCountryCode();
		if ( model != null ) {
			countryCode = model.code;
		} else if ( tm != null ) {
			String simCountry = tm.getSimCountryIso();
			String networkCountry = tm.getNetworkCountryIso();

			// "US" is used only for the formatter, and only when both the SIM and network ISO
			// codes are empty.
			String country = "US";
			if ( simCountry != null && simCountry.length() > 0 ) {
				country = simCountry;
			} else if ( networkCountry != null && networkCountry.length() > 0 ) {
				country = networkCountry;
			}

			// The country-aware formatter constructor needs API 21; older devices use the
			// default-locale formatter. Only the first call attaches one; validation calls this again.
			if ( mFormattingWatcher == null ) {
				mFormattingWatcher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
						? new PhoneNumberFormattingTextWatcher( country ) : new PhoneNumberFormattingTextWatcher();
				mPhoneInput.addTextChangedListener( mFormattingWatcher );
			}

			int countryCodeInt = CountryCodeUtil.getCountryCode( simCountry, networkCountry );
			// Zero means no match, which keeps the default "1".
			if ( countryCodeInt != 0 ) {
				countryCode = Integer.toString( countryCodeInt );
			}
		}
		return countryCode;
	}
}
