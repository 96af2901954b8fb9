/*
 * Keeps the values the account-creation flow remembers between steps, as static helpers over the
 * app's default SharedPreferences. First name, last name, mobile, email and photo path are
 * delegated to ResyStorageManager. Formatted mobile, challenge id, claim token, the two opt-ins,
 * the registration token and the skip-verification flag are stored here under fixed keys. Each of
 * these local setters does nothing for a null Context, and each local getter then returns its
 * default, so callers need no null check of their own. deleteOnboardingInformation clears only
 * some of the local keys.
 */
package com.alnotec.android.accountcreation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alnotec.android.managers.ResyStorageManager;

public class UserModel {

    /**
     * These strings are the persisted key names, so renaming one leaves values already saved on a
     * device under the old key, where they can no longer be read.
     */
    private static final String KEY_FORMATTED_MOBILE_NUMBER = "com.alnotec.android.formattedMobileNumber";
    private static final String KEY_CHALLENGE_ID = "com.alnotec.android.challengeId";
    private static final String KEY_CLAIM_TOKEN = "com.alnotec.android.claimToken";
    private static final String KEY_MARKETING_OPT_IN = "com.alnotec.android.marketingOptIn";
    private static final String KEY_PRIVACY_TOS_OPT_IN = "com.alnotec.android.privacyTosOptIn";
    private static final String KEY_USER_REGISTRATION_TOKEN = "com.alnotec.android.userRegistrationToken";
    private static final String KEY_SKIP_VERIFICATION = "com.alnotec.android.skipVerification";

    /**
     * Any handling of a null Context for the delegated values is up to ResyStorageManager, not
     * this class.
     */
    public static void saveFirstName(Context context, String firstName) {
        ResyStorageManager.saveFirstName(context, firstName);
    }

    public static String getFirstName(Context context) {
        return ResyStorageManager.getFirstName(context);
    }

    public static void saveLastName(Context context, String lastName) {
        ResyStorageManager.saveLastName(context, lastName);
    }

    public static String getLastName(Context context) {
        return ResyStorageManager.getLastName(context);
    }

    public static void saveMobile(Context context, String mobile) {
        ResyStorageManager.saveMobile(context, mobile);
    }

    public static String getMobile(Context context) {
        return ResyStorageManager.getMobile(context);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called right after sees the new value. It reports no success or failure.
     */
    public static void saveFormattedMobile(Context context, String formatterMobile) {
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_FORMATTED_MOBILE_NUMBER, formatterMobile);
            editor.apply();
        }
    }

    /**
     * Returns null both when nothing has been saved and when the Context is null.
     */
    public static String getFormattedMobile(Context context) {
        String formattedNumber = null;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            formattedNumber =  prefs.getString(KEY_FORMATTED_MOBILE_NUMBER, null);
        }

        return formattedNumber;
    }

    /**
     * The challenge id saved here is what UserVerificationFragment.postChallenge sends with the
     * email.
     */
    public static void saveChallengeId(Context context, String challengeId) {
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_CHALLENGE_ID, challengeId);
            editor.apply();
        }
    }

    public static String getChallengeId(Context context) {
        String challengeId = null;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            challengeId =  prefs.getString(KEY_CHALLENGE_ID, null);
        }
        return challengeId;
    }

    public static void saveClaimToken(Context context, String claimToken) {
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_CLAIM_TOKEN, claimToken);
            editor.apply();
        }
    }

    public static String getClaimToken(Context context) {
        String claimToken = null;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            claimToken =  prefs.getString(KEY_CLAIM_TOKEN, null);
        }
        return claimToken;
    }

    public static void saveEmail(Context context, String email) {
        ResyStorageManager.saveEmail(context, email);
    }

    public static String getEmail(Context context) {
        return ResyStorageManager.getEmail(context);
    }

    public static void savePhoto(Context context, String imagePath) {
        ResyStorageManager.saveImagePath(context, imagePath);
    }

    public static String getPhoto(Context context) {
        return ResyStorageManager.getImagePath(context);
    }

    public static void saveMarketingOptIn(Context context, String marketingOptIn) {
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_MARKETING_OPT_IN, marketingOptIn);
            editor.apply();
        }
    }

    /**
     * The opt-in is stored as a String, and "0" is returned both when nothing is saved and when
     * the Context is null.
     */
    public static String getMarketingOptIn(Context context) {
        String marketingOptIn = "0";
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            marketingOptIn =  prefs.getString(KEY_MARKETING_OPT_IN, "0");
        }
        return  marketingOptIn;
    }

    public static void savePrivacyTosOptIn(Context context, String privacyTosOptIn) {
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_PRIVACY_TOS_OPT_IN, privacyTosOptIn);
            editor.apply();
        }
    }

    /**
     * Uses the same "0" default as the marketing opt-in.
     */
    public static String getPrivacyTosOptIn(Context context) {
        String privacyTosOptIn = "0";
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            privacyTosOptIn =  prefs.getString(KEY_PRIVACY_TOS_OPT_IN, "0");
        }
        return privacyTosOptIn;
    }

    public static void saveUserRegistrationToken(Context context, String token) {
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_USER_REGISTRATION_TOKEN, token);
            editor.apply();
        }
    }

    public static String getUserRegistrationToken(Context context) {
        String userRegistrationToken = null;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            userRegistrationToken =  prefs.getString(KEY_USER_REGISTRATION_TOKEN, null);
        }
        return userRegistrationToken;
    }

    /**
     * The only boolean key in the class. Its default of false is used for a missing value and for
     * a null Context.
     */
    public static void saveSkipVerification(Context context, boolean skipVerification) {
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(KEY_SKIP_VERIFICATION, skipVerification);
            editor.apply();
        }
    }

    public static boolean getSkipVerification(Context context) {
        boolean skipVerification = false;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            skipVerification =  prefs.getBoolean(KEY_SKIP_VERIFICATION, false);
        }
        return skipVerification;
    }

    /**
     * SharedPreferences treats putString with null like remove, so afterward getMarketingOptIn
     * returns "0" and getClaimToken returns null. The challenge id, the skip-verification flag and
     * the delegated values are left as they are. Each call opens and applies its own editor.
     */
    public static void deleteOnboardingInformation(Context context) {
        saveFormattedMobile(context, null);
        saveClaimToken(context, null);
        saveMarketingOptIn(context, null);
        savePrivacyTosOptIn(context, null);
        saveUserRegistrationToken(context, null);
    }
}
