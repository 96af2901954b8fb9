/*
 * Keeps the signed-in user's session tokens, profile fields, social-login and payment details,
 * prompt flags, device identifier and search history as key-value pairs in the app's default
 * SharedPreferences, and keeps two private files: a PNG profile picture and a text config. Every
 * typed accessor goes through a private save/get helper for its value type; each helper fetches
 * the default preferences on every call and writes each value with its own synchronous commit.
 * saveProfile spreads one ProfileModel across many of these keys, and clearAllData wipes the
 * preferences. When a key is absent, or the context is null, the string, boolean and int getters
 * return null, false and Integer.MIN_VALUE.
 */
package com.alnotec.android.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alnotec.android.models.ProfileModel;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * Holds no instance state; every member is static and all persisted data lives in the default
 * preferences or the app's private files.
 */
public class ResyStorageManager {
	/**
	 * Log tag used when reading or writing the private files fails.
	 */
	public static final String TAG = "ResyStorageManager";

	/**
	 * These exact strings are the stored preference keys, so changing any one of them makes values
	 * already saved under it unreachable.
	 */
	private static final String KEY_USER_TOKEN = "com.alnotec.android.userToken";
	private static final String KEY_REFRESH_TOKEN = "com.alnotec.android.refreshoken";
	private static final String KEY_LAST_4 = "com.alnotec.android.last4";
	private static final String KEY_USER_ID = "com.alnotec.android.userId";
	private static final String KEY_NUM_BOOKINGS = "com.alnotec.android.numBookings";
	private static final String KEY_FIRST_NAME = "com.alnotec.android.firstName";
	private static final String KEY_LAST_NAME = "com.alnotec.android.lastName";
	private static final String KEY_EMAIL = "com.alnotec.android.email";
	private static final String KEY_MOBILE = "com.alnotec.android.mobile";
	private static final String KEY_IMAGE_PATH = "com.alnotec.android.imagepath";
	private static final String KEY_TWITTER_ACCESS_TOKEN = "com.alnotec.android.twitterAccessToken";
	private static final String KEY_TWITTER_ACCESS_SECRET = "com.alnotec.android.twitterAccessSecret";
	private static final String KEY_TWITTER_USER_ID = "com.alnotec.android.twitterUserid";
	private static final String KEY_TWITTER_LOGGED_IN = "com.alnotec.android.twitterLoggedIn";
	private static final String KEY_FACEBOOK_ACCESS_TOKEN = "com.alnotec.android.facebookAccessToken";
	private static final String KEY_FACEBOOK_TOKEN_EXPIRATION = "com.alnotec.android.facebookTokenExpiration";
	private static final String KEY_FACEBOOK_USER_ID = "com.alnotec.android.facebookAccessId";
	private static final String KEY_FACEBOOK_LOGGED_IN = "com.alnotec.android.facebookLoggedIn";
	private static final String KEY_PAYMENT_PROVIDER_ID = "com.alnotec.android.paymentProviderID";
	private static final String KEY_PAYMENT_ID = "com.alnotec.android.paymentID";
	private static final String KEY_PAYMENT_PROVIDER_NAME = "com.alnotec.android.paymentProviderName";
	private static final String KEY_PAYMENT_DISPLAY = "com.alnotec.android.paymentDisplay";
	private static final String KEY_LOGGED_IN_EMAIL = "com.alnotec.androi.emailLoggedIn";
	private static final String KEY_SHOW_LOCATION_DIALOG = "com.alnotec.android.showLocationDialog";
	private static final String KEY_LOCATION_SENT = "com.alnotec.android.locationSent";
	private static final String KEY_APP_FIRST_OPENED = "com.alnotec.android.appFirstOpened";
	private static final String KEY_GCM_REGISTRATION_ID = "com.alnotec.android.gcmRegistrationID";
	private static final String KEY_GCM_REGISTERED_VERSION = "com.alnotec.android.gcmRegisteredVersion";
	private static final String KEY_NOTIFICATION_MESSAGE_SHOWN = "com.alnotec.android.notificationMessageShown";
	private static final String KEY_NEVER_RATE = "com.alnotec.android.neverRate";
	private static final String KEY_RATED = "com.alnotec.android.rated";
	private static final String KEY_LINKED_IN_ACCESS_TOKEN = "com.alnotec.android.linkedInAccessToken";
	private static final String KEY_LINKED_IN_LOGGED_IN = "com.alnotec.android.linkedInLoggedIn";
	private static final String KEY_LINKED_IN_ID = "com.alnotec.android.linkedInID";
	private static final String KEY_RATING_PROMPT_COUNT = "com.alnotec.android.ratingPromptCount";
	private static final String KEY_RESY_PAY_DIALOG_SHOWN = "com.alnotec.android.resyPayDialogShown";
	private static final String KEY_SAVED_LOCATION = "com.alnotec.android.savedLocation";
	private static final String KEY_NEVER_PROMPT_LOCATION = "com.alnotec.android.neverPromptLocation";
	private static final String KEY_SEARCHED_LOCATIONS = "com.alnotec.android.searchedLocations";
	private static final String KEY_BYPASS_ROPE = "com.alnotec.android.bypassRope";
	private static final String KEY_UUID = "com.alnotec.android.uuid";
	private static final String KEY_COACHING_SHOWN = "com.alnotec.android.coachingShown";
	private static final String KEY_USER_REGISTRATION_TOKEN = "com.alnotec.android.userRegistrationToken";
	private static final String KEY_IS_CONCIERGE = "com.alnotec.android.isConcierge";
	private static final String KEY_REQUIRED_RATINGS = "com.alnotec.android.requiredRatings";
	private static final String KEY_RESY_SELECT = "com.alnotec.android.resySelect";


	/**
	 * Name of the profile picture file in app-private storage, shared by saveProfilePicture and
	 * getProfilePicture.
	 */
	private static final String PROFILE_IMAGE_NAME = "resy_profile_picture";
	/**
	 * Name of the config file in app-private storage, shared by saveConfigFile and getSavedConfig.
	 */
	private static final String CONFIG_FILE_NAME = "resy_config";

	/**
	 * Returns the result of the synchronous commit, and false without writing anything when
	 * context is null.
	 */
	public static boolean saveUserToken(Context context,String token) {
		return saveStringValue(context, KEY_USER_TOKEN, token);
	}

	public static boolean saveRefreshToken(Context context,String token) {
		return saveStringValue(context, KEY_REFRESH_TOKEN, token);
	}

	/**
	 * Returns null if no token has been saved or if context is null.
	 */
	public static String getUserToken(Context context) {
		return getStringValue(context, KEY_USER_TOKEN);
	}

	public static String getRefreshToken(Context context) {
		return getStringValue(context, KEY_REFRESH_TOKEN);
	}

	public static boolean saveUserId(Context context, String userId) {
		return saveStringValue(context, KEY_USER_ID, userId);
	}

	public static String getUserId(Context context) {
		return getStringValue(context, KEY_USER_ID);
	}

	public static boolean saveFirstName(Context context, String firstName) {
		return saveStringValue(context, KEY_FIRST_NAME, firstName);
	}

	/**
	 * Stores the raw int; getResySelect only reports whether it is non-zero.
	 */
	public static boolean saveResySelect(Context context,int resySelect){
		return  saveIntegerValue(context,KEY_RESY_SELECT,resySelect);
	}
	
	/**
	 * Reads preferences directly rather than through getIntegerValue, so a null context gets no
	 * guard here; an absent key reads as 0 and gives false, while any non-zero value, such as 1 or
	 * -1, gives true.
	 */
	public static boolean getResySelect(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int resySelect = prefs.getInt(KEY_RESY_SELECT,0);
		return resySelect != 0;
	}

	public static String getFirstName(Context context) {
		return getStringValue(context, KEY_FIRST_NAME);
	}

	public static boolean saveLastName(Context context, String lastName) {
		return saveStringValue(context, KEY_LAST_NAME, lastName);
	}

	public static String getLastName(Context context) {
		return getStringValue(context, KEY_LAST_NAME);
	}

	public static boolean saveEmail(Context context, String email) {
		return saveStringValue(context, KEY_EMAIL, email);
	}

	public static String getEmail(Context context) {
		return getStringValue(context, KEY_EMAIL);
	}

	public static boolean saveMobile(Context context, String mobile) {
		return saveStringValue(context, KEY_MOBILE, mobile);
	}

	public static String getMobile(Context context) {
		return getStringValue(context, KEY_MOBILE);
	}

	public static boolean saveImagePath(Context context, String path) {
		return saveStringValue(context, KEY_IMAGE_PATH, path);
	}

	public static String getImagePath(Context context) {
		return getStringValue(context, KEY_IMAGE_PATH);
	}

	public static boolean saveLoggedInWithEmail(Context context, boolean loggedIn) {
		return saveBooleanValue(context, KEY_LOGGED_IN_EMAIL, loggedIn);
	}

	public static boolean saveFacebookAccessToken(Context context, String accessToken) {
		return saveStringValue(context, KEY_FACEBOOK_ACCESS_TOKEN, accessToken);
	}

	public static String getFacebookAccessToken(Context context) {
		return getStringValue(context, KEY_FACEBOOK_ACCESS_TOKEN);
	}

	/**
	 * The expiration is kept as an opaque string in whatever form the caller supplies, and nothing
	 * here parses it.
	 */
	public static boolean saveFacebookTokenExpiration(Context context, String expiration) {
		return saveStringValue(context, KEY_FACEBOOK_TOKEN_EXPIRATION, expiration);
	}

	public static String getFacebookTokenExpiration(Context context) {
		return getStringValue(context, KEY_FACEBOOK_TOKEN_EXPIRATION);
	}

	public static boolean saveFacebookUserID(Context context, String userID) {
		return saveStringValue(context, KEY_FACEBOOK_USER_ID, userID);
	}

	public static String getFacebookUserID(Context context) {
		return getStringValue(context, KEY_FACEBOOK_USER_ID);
	}

	public static boolean saveLoggedInWithFacebook(Context context, boolean loggedIn) {
		return saveBooleanValue(context, KEY_FACEBOOK_LOGGED_IN, loggedIn);
	}

	public static boolean saveTwitterAccessToken(Context context, String accessToken) {
		return saveStringValue(context, KEY_TWITTER_ACCESS_TOKEN, accessToken);
	}

	public static boolean saveTwitterUserID(Context context, String userID) {
		return saveStringValue(context, KEY_TWITTER_USER_ID, userID);
	}

	public static boolean saveLoggedInWithTwitter(Context context, boolean loggedIn) {
		return saveBooleanValue(context, KEY_TWITTER_LOGGED_IN, loggedIn);
	}

	/**
	 * The booking count is stored as a string, not as an int.
	 */
	public static boolean saveNumBookings(Context context, String numBookings) {
		return saveStringValue(context, KEY_NUM_BOOKINGS, numBookings);
	}

	public static boolean savePaymentProviderID(Context context, String paymentProviderID) {
		return saveStringValue(context, KEY_PAYMENT_PROVIDER_ID, paymentProviderID);
	}

	public static boolean savePaymentID(Context context, String paymentID) {
		return saveStringValue(context, KEY_PAYMENT_ID, paymentID);
	}

	public static String getPaymentID(Context context) {
		return getStringValue(context, KEY_PAYMENT_ID);
	}

	public static boolean savePaymentProviderName(Context context, String paymentProviderName) {
		return saveStringValue(context, KEY_PAYMENT_PROVIDER_NAME, paymentProviderName);
	}

	public static boolean savePaymentDisplay(Context context, String paymentDisplay) {
		return saveStringValue(context, KEY_PAYMENT_DISPLAY, paymentDisplay);
	}

	public static String getPaymentDisplay(Context context) {
		return getStringValue(context, KEY_PAYMENT_DISPLAY);
	}

	public static boolean saveShowLocationDialog(Context context, boolean show) {
		return saveBooleanValue(context, KEY_SHOW_LOCATION_DIALOG, show);
	}

	public static boolean saveLocationSent(Context context, boolean locationSent) {
		return saveBooleanValue(context, KEY_LOCATION_SENT, locationSent);
	}

	public static boolean getLocationSent(Context context) {
		return getBooleanValue(context, KEY_LOCATION_SENT);
	}

	/**
	 * The date is stored verbatim as a string, and no format is enforced here.
	 */
	public static boolean saveDateAppOpened(Context context, String date) {
		return saveStringValue(context, KEY_APP_FIRST_OPENED, date);
	}

	public static String getDateAppOpened(Context context) {
		return getStringValue(context, KEY_APP_FIRST_OPENED);
	}

	public static boolean saveGCMRegistrationID(Context context, String regID) {
		return saveStringValue(context, KEY_GCM_REGISTRATION_ID, regID);
	}

	/**
	 * Stored as an int under its own key, separate from the registration ID string.
	 */
	public static boolean saveGCMRegisteredVersion(Context context, int version) {
		return saveIntegerValue(context, KEY_GCM_REGISTERED_VERSION, version);
	}

	public static boolean getNotificationMessageShown(Context context) {
		return getBooleanValue(context, KEY_NOTIFICATION_MESSAGE_SHOWN);
	}

	public static boolean saveNeverRate(Context context, boolean neverRate) {
		return saveBooleanValue(context, KEY_NEVER_RATE, neverRate);
	}

	public static boolean getNeverRate(Context context) {
		return getBooleanValue(context, KEY_NEVER_RATE);
	}

	public static boolean saveRated(Context context, boolean rated) {
		return saveBooleanValue(context, KEY_RATED, rated);
	}

	public static boolean getRated(Context context) {
		return getBooleanValue(context, KEY_RATED);
	}

	/**
	 * Works as read-then-write: an absent count reads as 0 and saves 1, and a stored 3 saves 4; it
	 * returns the commit result of the write.
	 */
	public static boolean updateRatingPromptCount(Context context) {
		int count = getRatingPromptCount(context);
		count++;
		return saveIntegerValue(context, KEY_RATING_PROMPT_COUNT, count);
	}

	/**
	 * Turns the Integer.MIN_VALUE sentinel from getIntegerValue (absent key or null context) into
	 * 0, so callers never see the sentinel.
	 */
	public static int getRatingPromptCount(Context context) {
		int count = getIntegerValue(context, KEY_RATING_PROMPT_COUNT);
		// No int is smaller than Integer.MIN_VALUE, so this is true only when the value equals the
		// sentinel.
		if (count <= Integer.MIN_VALUE) {
			count = 0;
		}

		return count;
	}

	public static boolean saveResyPayDialogShown(Context context, boolean isShown) {
		return saveBooleanValue(context, KEY_RESY_PAY_DIALOG_SHOWN, isShown);
	}

	public static boolean getResyPayDialogShown(Context context) {
		return getBooleanValue(context, KEY_RESY_PAY_DIALOG_SHOWN);
	}

	public static boolean saveLocation(Context context, String location) {
		return saveStringValue(context, KEY_SAVED_LOCATION, location);
	}

	public static String getSavedLocation(Context context) {
		return getStringValue(context, KEY_SAVED_LOCATION);
	}

	public static boolean saveNeverPromptLocation(Context context, boolean neverPrompt) {
		return saveBooleanValue(context, KEY_NEVER_PROMPT_LOCATION, neverPrompt);
	}

	public static boolean getNeverPromptLocation(Context context) {
		return getBooleanValue(context, KEY_NEVER_PROMPT_LOCATION);
	}

	public static boolean saveSearchedLocations(Context context, String locations) {
		return saveStringValue(context, KEY_SEARCHED_LOCATIONS, locations);
	}

	public static String getSearchedLocations(Context context) {
		return getStringValue(context, KEY_SEARCHED_LOCATIONS);
	}

	/**
	 * Returns true only if opening, compressing and closing all finish without an IOException; in
	 * that case the file holds the PNG encoding of the bitmap.
	 */
	public static boolean saveProfilePicture(Context context, Bitmap bitmap) {
		boolean saved = false;

		try {
			// MODE_PRIVATE replaces any existing picture rather than appending to it.
			FileOutputStream outputStream = context.openFileOutput(PROFILE_IMAGE_NAME, Context.MODE_PRIVATE);
			// PNG is lossless, so the quality argument has no effect and the saved image keeps
			// full detail.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, outputStream);
			outputStream.close();
			saved = true;
		} catch (IOException e) {
			Log.w(TAG, "Couldn't create file.");
		}

		return saved;
	}

	/**
	 * Returns null when the file does not exist (openFileInput throws FileNotFoundException, which
	 * is caught as an IOException) or when BitmapFactory cannot decode the contents.
	 */
	public static Bitmap getProfilePicture(Context context) {
		FileInputStream inputStream = null;
		Bitmap bitmap = null;
		try {
			inputStream = context.openFileInput(PROFILE_IMAGE_NAME);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			Log.w(TAG, "Couldn't create file.");
		}

		return bitmap;
	}

	public static boolean saveUUID(Context context, String uuid) {
		return saveStringValue(context, KEY_UUID, uuid);
	}

	/**
	 * Creates a random identifier on the first call and persists it, so later calls return the
	 * same value until preferences are cleared; when the save does not take effect, such as with a
	 * null context, each call returns a fresh value.
	 */
	public static String getUUID(Context context) {
		String uuid = getStringValue(context, KEY_UUID);
		// null means the key is absent, and only that case triggers generation.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			saveUUID(context, uuid);
		}
		return uuid;
	}

	public static boolean saveIsConcierge(Context context, boolean isConcierge) {
		return saveBooleanValue(context, KEY_IS_CONCIERGE, isConcierge);
	}

	public static boolean getIsConcierge(Context context) {
		return getBooleanValue(context, KEY_IS_CONCIERGE);
	}

	/**
	 * Overwrites the config file with the string's bytes, and returns true only once both the
	 * write and the close have finished.
	 */
	public static boolean saveConfigFile(Context context, String config) {
		boolean saved = false;
		try {
			FileOutputStream outputStream = context.openFileOutput(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
			try {
				// getBytes uses the platform default charset, and getSavedConfig decodes with the
				// default charset as well, so the two stay symmetric.
				outputStream.write(config.getBytes());
			} finally {
				// The finally block closes the stream even when the write throws; the IOException
				// still reaches the outer catch, so saved stays false.
				outputStream.close();
			}
			saved = true;
		} catch (IOException e) {
			Log.w(TAG, "Couldn't create file.");
		}

		return saved;
	}

	/**
	 * Returns null if the file is missing or unreadable, and otherwise returns the file contents
	 * joined into a single string.
	 */
	public static String getSavedConfig(Context context) {
		String config = null;

		try {
			FileInputStream inputStream = context.openFileInput(CONFIG_FILE_NAME);
			try {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				StringBuilder sb = new StringBuilder();
				String line;
				// readLine removes line terminators and they are not added back, so a file holding
				// "a\nb" is returned as "ab".
				while ((line = bufferedReader.readLine()) != null) {
					sb.append(line);
				}
				config = sb.toString();
				bufferedReader.close();
				inputStreamReader.close();
			} finally {
				// The file stream is closed even when reading throws.
				inputStream.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "Couldn't create file.");
		}

		return config;
	}

	/**
	 * Most fields are written only when present, so values already stored for absent fields
	 * survive; resySelect, the four payment fields and numBookings are written every time, and a
	 * null string passed to putString removes that key. Each field is a separate commit, so the
	 * call is not one atomic update.
	 */
	public static void saveProfile(Context context, ProfileModel profile) {
		if (profile.email != null)
			saveEmail(context, profile.email);
		if (profile.facebookAccessToken != null)
			saveFacebookAccessToken(context, profile.facebookAccessToken);
		if (profile.facebookTokenExpiration != null)
			saveFacebookTokenExpiration(context, profile.facebookTokenExpiration);
		if (profile.facebookUserID != null)
			saveFacebookUserID(context, profile.facebookUserID);
		// An id of 0 counts as "not provided" and leaves any stored user id unchanged.
		if (profile.id != 0)
			saveUserId(context, String.valueOf(profile.id));
		if (profile.firstName != null)
			saveFirstName(context, profile.firstName);

		// An int cannot be null, so this always overwrites the stored flag, with 0 if the model
		// leaves it unset.
		saveResySelect(context,profile.resySelect);
		if (profile.imageURL != null)
			saveImagePath(context, profile.imageURL);

		savePaymentDisplay(context, profile.paymentDisplay);
		savePaymentID(context, profile.paymentID);
		savePaymentProviderName(context, profile.paymentProviderName);
		savePaymentProviderID(context, profile.paymentProviderID);

		if (profile.lastName != null)
			saveLastName(context, profile.lastName);

		if (profile.mobile != null)
			saveMobile(context, profile.mobile);
		if (profile.twitterAccessToken != null)
			saveTwitterAccessToken(context, profile.twitterAccessToken);
		if (profile.twitterUserID != null)
			saveTwitterUserID(context, profile.twitterUserID);

		// An empty auth token is skipped too, so a blank token never replaces a valid stored one.
		if (profile.authToken != null && profile.authToken.length() > 0) {
			saveUserToken(context, profile.authToken);
		}

		if (profile.refreshToken != null) {
			saveRefreshToken(context, profile.refreshToken);
		}

		saveNumBookings(context, profile.numBookings);

		// Picks one login method by priority, Facebook over Twitter over email: a profile with
		// both a Facebook and a Twitter user ID sets only the Facebook flag. Only a true flag is
		// written, and the other flags are never reset.
		if (profile.facebookUserID != null) {
			saveLoggedInWithFacebook(context, true);
		} else if (profile.twitterUserID != null) {
			saveLoggedInWithTwitter(context, true);
		} else {
			saveLoggedInWithEmail(context, true);
		}

		// Only the value 1 counts as concierge; 0, 2 and any other value store false.
		saveIsConcierge(context, profile.isConcierge == 1);
	}

	/**
	 * Removes every key in the default preferences, including the UUID, so the next getUUID call
	 * generates a new one. apply() writes asynchronously, and the profile picture and config files
	 * are left in place.
	 */
	public static void clearAllData(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().clear().apply();
	}

	/**
	 * A null context returns false without writing; otherwise commit() writes synchronously and
	 * reports whether the value reached storage.
	 */
	private static boolean saveStringValue(Context context, String key, String value) {
		boolean success = false;

		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			success = editor.commit();
		}

		return success;
	}

	/**
	 * null is both the default for an absent key and the result for a null context, so callers
	 * cannot tell the two apart.
	 */
	private static String getStringValue(Context context, String key) {
		String value = null;

		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			value = prefs.getString(key, null);
		}

		return value;
	}

	/**
	 * Same contract as saveStringValue, but for boolean values.
	 */
	private static boolean saveBooleanValue(Context context, String key, boolean value) {
		boolean success = false;

		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(key, value);
			success = editor.commit();
		}

		return success;
	}

	/**
	 * Absent keys and a null context both read as false, so a flag that was never saved behaves
	 * exactly like one saved as false.
	 */
	private static boolean getBooleanValue(Context context, String key) {
		boolean value = false;

		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			value = prefs.getBoolean(key, false);
		}

		return value;
	}

	/**
	 * Same contract as saveStringValue, but for int values.
	 */
	private static boolean saveIntegerValue(Context context, String key, int value) {
		boolean success = false;

		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, value);
			success = editor.commit();
		}

		return success;
	}

	/**
	 * Integer.MIN_VALUE marks "no value" for an absent key or a null context; getRatingPromptCount
	 * maps it back to 0.
	 */
	private static int getIntegerValue(Context context, String key) {
		int value = Integer.MIN_VALUE;

		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			value = prefs.getInt(key, Integer.MIN_VALUE);
		}

		return value;
	}

}
