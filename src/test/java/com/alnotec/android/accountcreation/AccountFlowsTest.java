/*
 * Walks the account screens from a fresh launch using AppTestBase's helpers. It covers phone
 * sign-up with the SMS code read back from the server log, picking a country, a known number on a
 * new device, and email and Facebook sign-in. It also covers an expired session signing back in,
 * wrong codes and passwords, a password reset, and a profile with no phone. Each test starts with
 * a token or with none, waits on views or on the activity type, then checks what
 * ResyStorageManager kept or what the server logged. The helpers depend on the screen in front:
 * sheetOption needs the phone screen, and enterCode needs the code screen.
 */
package com.alnotec.android.accountcreation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.fragments.PhoneMissingDialogFragment;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import com.facebook.AccessToken;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sign-up, sign-in and session screens, from the launcher against the replacement server. */
public class AccountFlowsTest extends AppTestBase {
    /** The phone sheet's option: 1 Facebook, 2 sign in with email. */
    private void sheetOption(int index) throws InterruptedException {
        // the onboarding intro animates the sheet in over about 4 s of the looper clock, which await does not move
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> shown(R.id.phone_input_options_button));
        view(R.id.phone_input_options_button).performClick();
        await(() -> shown(R.id.resy_bottom_sheet_options_layout));
        // The options are found inside the phone bottom sheet, and index counts that layout's
        // children in order.
        View sheet = activity.findViewById(R.id.phone_input_bottom_sheet);
        ((android.view.ViewGroup) sheet.findViewById(R.id.resy_bottom_sheet_options_layout)).getChildAt(index).performClick();
    }

    /** The code the server would text to the number, read from its log. */
    private static String smsCode(String mobile) {
        List<String> log = StubServerRule.log();
        // The number is quoted so its leading plus is taken literally; the log is read newest
        // first, so a number texted twice gives its latest code.
        Pattern p = Pattern.compile("SMS to " + Pattern.quote(mobile) + ": your code is (\\d+)");
        for (int i = log.size() - 1; i >= 0; i--) {
            Matcher m = p.matcher(log.get(i));
            if (m.find()) return m.group(1);
        }
        throw new AssertionError("no code sent to " + mobile);
    }

    private void enterCode(String code) {
        int[] digits = {R.id.mobile_verification_digit_1, R.id.mobile_verification_digit_2, R.id.mobile_verification_digit_3,
                R.id.mobile_verification_digit_4, R.id.mobile_verification_digit_5, R.id.mobile_verification_digit_6};
        // Each digit goes into its own field, so the code must have at least six characters or
        // substring throws.
        for (int i = 0; i < 6; i++) type(digits[i], code.substring(i, i + 1));
    }

    private void phoneToCodeScreen(String national) throws InterruptedException {
        await(() -> view(R.id.phone_input_phone_input) != null);
        type(R.id.phone_input_phone_input, national);
        // Done on the phone field submits the number; the code screen counts as reached once its
        // first digit field exists.
        done(R.id.phone_input_phone_input);
        await(() -> view(R.id.mobile_verification_digit_1) != null);
    }

    private void signInWithEmail(String email, String password) throws InterruptedException {
        // Option 2 opens email sign-in, and done on the password field submits both fields.
        sheetOption(2);
        await(() -> view(R.id.sign_in_password_input) != null);
        type(R.id.sign_in_email_input, email);
        type(R.id.sign_in_password_input, password);
        done(R.id.sign_in_password_input);
    }

    @Test
    public void newUserSignsUpByPhoneAndReachesTheVenueList() throws InterruptedException {
        start(null);
        phoneToCodeScreen("2125550123");
        // The ten digits typed reach the server with a +1 prefix, so the code is looked up under
        // +12125550123.
        enterCode(smsCode("+12125550123"));
        await(() -> shown(R.id.profile_information_first_name_input));
        // verified by its code, the new user is asked for no password
        assertFalse(shown(R.id.profile_information_password_input));
        type(R.id.profile_information_first_name_input, "Ada");
        type(R.id.profile_information_last_name_input, "Lovelace");
        type(R.id.profile_information_email_input, "ada@booking-app.example");
        view(R.id.profile_information_privacy_tos_toggle).performClick();
        view(R.id.profile_information_action_button).performClick();
        await(() -> view(R.id.profile_complete_action_button) != null);
        view(R.id.profile_complete_action_button).performClick();
        await(() -> activity instanceof ResyListActivity);
        // Reaching the venue list must leave both a session token and the entered email stored.
        assertNotNull(ResyStorageManager.getUserToken(activity));
        assertEquals("ada@booking-app.example", ResyStorageManager.getEmail(activity));
    }

    @Test
    public void aCountryPickedFromTheListGivesTheNumberItsCode() throws InterruptedException {
        start(null);
        view(R.id.phone_input_country_code).performClick();
        await(() -> shownDialog(R.id.country_code_list, null) != null);
        Dialog picker = shownDialog(R.id.country_code_list, null);
        ((TextView) picker.findViewById(R.id.country_code_search_view)).setText("kingdom");
        ListView list = picker.findViewById(R.id.country_code_list);
        // The test waits until the search leaves exactly one country before picking it.
        await(() -> list.getAdapter().getCount() == 1);
        // performItemClick needs a row view, so the adapter builds one for position 0; the pick
        // then fills the phone screen's country code.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("+44", text(R.id.phone_input_country_code));
        phoneToCodeScreen("7911123456");
        // The national number must have been texted with the picked +44 prefix.
        assertNotNull(smsCode("+447911123456"));
    }

    /** The test user's number on a device the server has not seen: the server asks for the account's email. */
    private void knownNumberOnANewDevice(String email) throws InterruptedException {
        start(null);
        phoneToCodeScreen("2125550199");
        enterCode(smsCode("+12125550199"));
        await(() -> view(R.id.user_verification_email_input) != null);
        type(R.id.user_verification_email_input, email);
        view(R.id.user_verification_action_button).performClick();
    }

    @Test
    public void aKnownNumberOnANewDeviceSignsInWithTheAccountsEmail() throws InterruptedException {
        knownNumberOnANewDevice("test@booking-app.example");
        await(() -> activity instanceof ResyListActivity);
        assertEquals("test@booking-app.example", ResyStorageManager.getEmail(activity));
    }

    @Test
    public void anotherEmailForAKnownNumberShowsTheVerificationFailedScreen() throws InterruptedException {
        knownNumberOnANewDevice("someone@booking-app.example");
        await(() -> view(R.id.user_verification_failed_header) != null);
        // A failed verification leaves no token stored.
        assertNull(ResyStorageManager.getUserToken(activity));
    }

    @Test
    public void anEmailAlreadyRegisteredIsShownOnTheEmailField() throws InterruptedException {
        start(null);
        phoneToCodeScreen("2125550125");
        enterCode(smsCode("+12125550125"));
        await(() -> view(R.id.profile_information_first_name_input) != null);
        type(R.id.profile_information_first_name_input, "Ada");
        type(R.id.profile_information_last_name_input, "Lovelace");
        type(R.id.profile_information_email_input, "test@booking-app.example");
        view(R.id.profile_information_privacy_tos_toggle).performClick();
        view(R.id.profile_information_action_button).performClick();
        // The server's duplicate-email answer shows under the email field, and the flow stays on
        // the profile screen.
        await(() -> shown(R.id.profile_information_email_error_text));
        assertEquals("This email is already registered.", text(R.id.profile_information_email_error_text));
    }

    /** An expired token's start: the session screen, its dialog dismissed. */
    private void openExpiredSession() throws InterruptedException {
        // This token makes the start end on TokenExpiredActivity, with the session dialog on top.
        start("test-expired-token");
        await(() -> activity instanceof TokenExpiredActivity);
        // the session's dialog, among the dialogs shown (the venue list behind can open its announcement later)
        await(() -> shownDialog(android.R.id.message, activity.getString(R.string.session_expired)) != null);
        // The dialog is looked up again because the value found inside the await is not kept.
        shownDialog(android.R.id.message, activity.getString(R.string.session_expired)).dismiss();
    }

    @Test
    public void anExpiredSessionOpensTheSessionScreenWhichSignsBackIn() throws InterruptedException {
        openExpiredSession();
        signInWithEmail("test@booking-app.example", "test-password");
        // Success here means the session screen finishing and a token being stored.
        await(() -> activity.isFinishing());
        assertNotNull(ResyStorageManager.getUserToken(activity));
    }

    @Test
    public void anExpiredSessionSignsBackInWithFacebook() throws InterruptedException {
        openExpiredSession();
        sheetOption(1);
        await(() -> activity.isFinishing());
        assertNotNull(ResyStorageManager.getUserToken(activity));
    }

    @Test
    public void anExpiredSessionSignsBackInWithTheFacebookTokenItHolds() throws InterruptedException {
        openExpiredSession();
        // signed in with Facebook before, whose token is still good: Facebook gives the same one again
        ResyStorageManager.saveFacebookAccessToken(activity, "test-facebook-token");
        ResyStorageManager.saveFacebookTokenExpiration(activity, "2031-01-01T00:00:00Z");
        sheetOption(1);
        await(() -> activity.isFinishing());
        assertNotNull(ResyStorageManager.getUserToken(activity));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndTheRightOneStillGoesThrough() throws InterruptedException {
        start(null);
        phoneToCodeScreen("2125550124");
        String code = smsCode("+12125550124");
        // Any six digits other than the real code serve as the wrong one; 000000 is swapped for
        // 111111 in case the server sent that.
        enterCode(code.equals("000000") ? "111111" : "000000");
        await(() -> shown(R.id.mobile_verification_error_text));
        assertEquals("wrong code", text(R.id.mobile_verification_error_text));
        type(R.id.mobile_verification_digit_6, ""); // the user deletes the last digit, then types the code again
        // Retyping all six digits after the error shows that a failed attempt does not block the
        // correct code.
        enterCode(code);
        await(() -> view(R.id.profile_information_first_name_input) != null);
    }

    @Test
    public void returningUserSignsInWithEmailAndPassword() throws InterruptedException {
        start(null);
        signInWithEmail("test@booking-app.example", "test-password");
        await(() -> activity instanceof ResyListActivity);
        assertNotNull(ResyStorageManager.getUserToken(activity));
    }

    @Test
    public void aWrongPasswordIsRefusedAndRepeatedFailuresLockTheAccount() throws InterruptedException {
        start(null);
        signInWithEmail("locked@booking-app.example", "wrong-password");
        await(() -> shown(R.id.sign_in_password_error_text));
        String refused = activity.getString(R.string.sign_in_authorization_error);
        assertEquals(refused, text(R.id.sign_in_password_error_text));
        // The sign-in fragment is kept so isWorking can be polled, and each retry is sent only
        // after the previous request has finished.
        ProfileStep signIn = (ProfileStep) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.resy_drawer_layout);
        for (int i = 0; i < 5; i++) { // the server locks after five wrong passwords in a row
            await(() -> !signIn.isWorking());
            // Each done resubmits the email and password still in the fields; with the first
            // refusal, that makes six attempts in all.
            done(R.id.sign_in_password_input);
        }
        // The lock shows as a new message replacing the refusal text, and that message must
        // mention locked.
        await(() -> !text(R.id.sign_in_password_error_text).equals(refused));
        assertTrue(text(R.id.sign_in_password_error_text).contains("locked"));
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws InterruptedException {
        start(null);
        sheetOption(2);
        await(() -> view(R.id.sign_in_help) != null);
        view(R.id.sign_in_help).performClick();
        await(() -> view(R.id.forgot_password_email_input) != null);
        type(R.id.forgot_password_email_input, "test@booking-app.example");
        done(R.id.forgot_password_email_input);
        // The reset confirmation can be found anywhere in the screen description, dialogs
        // included, and the server log must show mail sent to that address.
        await(() -> AppRunner.describe(activity).contains(activity.getString(R.string.forgot_password_alert_text)));
        assertTrue(StubServerRule.log().stream().anyMatch(l -> l.contains("mail to test@booking-app.example")));
    }

    @Test
    public void facebookSignInOfAKnownAccountReachesTheVenueList() throws InterruptedException {
        start(null);
        sheetOption(1);
        await(() -> activity instanceof ResyListActivity);
        assertNotNull(ResyStorageManager.getUserToken(activity));
    }

    @Test
    public void facebookSignInOfAnUnknownPersonRegistersWithTheFacebookNames() throws InterruptedException {
        start(null);
        // Setting AccessToken.newPersonNext before choosing Facebook makes the next sign-in a
        // person the server does not know, and the form is prefilled with the first name Grace.
        AccessToken.newPersonNext = true;
        sheetOption(1);
        await(() -> view(R.id.profile_information_first_name_input) != null);
        assertEquals("Grace", text(R.id.profile_information_first_name_input));
        type(R.id.profile_information_email_input, "grace@booking-app.example");
        view(R.id.profile_information_privacy_tos_toggle).performClick();
        view(R.id.profile_information_action_button).performClick();
        // In this flow the phone step comes after the profile form, and the Facebook last name is
        // what ends up stored.
        phoneToCodeScreen("2125550126");
        enterCode(smsCode("+12125550126"));
        await(() -> view(R.id.profile_complete_action_button) != null);
        view(R.id.profile_complete_action_button).performClick();
        await(() -> activity instanceof ResyListActivity);
        assertEquals("Hopper", ResyStorageManager.getLastName(activity));
    }

    @Test
    public void aProfileWithoutAPhoneAsksForOneAndSavesIt() throws InterruptedException {
        start("no-phone-token");
        // The dialog is a platform DialogFragment looked up by TAG with no await, so it must
        // already be attached when start returns; if it is missing, the message shows the screen.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(PhoneMissingDialogFragment.TAG);
        assertNotNull(AppRunner.describe(activity), dialog);
        ((TextView) dialog.getDialog().findViewById(R.id.phone_missing_phone_input)).setText("2125550127");
        dialog.getDialog().findViewById(R.id.phone_missing_action_button).performClick();
        await(() -> activity instanceof ResyListActivity);
        // The stored number carries the +1 prefix added to the ten digits typed.
        assertEquals("+12125550127", ResyStorageManager.getMobile(activity));
    }
}
