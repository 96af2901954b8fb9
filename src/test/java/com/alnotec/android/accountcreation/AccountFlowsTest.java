package com.alnotec.android.accountcreation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sign-up, sign-in and session screens, from the launcher against the replacement server. */
public class AccountFlowsTest extends AppTestBase {
    /** The phone sheet's option: 1 Facebook, 2 sign in with email. */
    private void sheetOption(int index) throws InterruptedException {
        await(() -> shown(R.id.phone_input_options_button));
        view(R.id.phone_input_options_button).performClick();
        await(() -> shown(R.id.resy_bottom_sheet_options_layout));
        View sheet = activity.findViewById(R.id.phone_input_bottom_sheet);
        ((android.view.ViewGroup) sheet.findViewById(R.id.resy_bottom_sheet_options_layout)).getChildAt(index).performClick();
    }

    /** The code the server would text to the number, read from its log. */
    private static String smsCode(String mobile) {
        List<String> log = StubServerRule.log();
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
        for (int i = 0; i < 6; i++) type(digits[i], code.substring(i, i + 1));
    }

    private void phoneToCodeScreen(String national) throws InterruptedException {
        await(() -> view(R.id.phone_input_phone_input) != null);
        type(R.id.phone_input_phone_input, national);
        done(R.id.phone_input_phone_input);
        await(() -> view(R.id.mobile_verification_digit_1) != null);
    }

    private void signInWithEmail(String email, String password) throws InterruptedException {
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
        enterCode(smsCode("+12125550123"));
        await(() -> view(R.id.profile_information_first_name_input) != null);
        type(R.id.profile_information_first_name_input, "Ada");
        type(R.id.profile_information_last_name_input, "Lovelace");
        type(R.id.profile_information_email_input, "ada@booking-app.example");
        view(R.id.profile_information_privacy_tos_toggle).performClick();
        view(R.id.profile_information_action_button).performClick();
        await(() -> view(R.id.profile_complete_action_button) != null);
        view(R.id.profile_complete_action_button).performClick();
        await(() -> activity instanceof ResyListActivity);
        assertNotNull(ResyStorageManager.getUserToken(activity));
        assertEquals("ada@booking-app.example", ResyStorageManager.getEmail(activity));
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
        await(() -> shown(R.id.profile_information_email_error_text));
        assertEquals("This email is already registered.", text(R.id.profile_information_email_error_text));
    }

    @Test
    public void anExpiredSessionOpensTheSessionScreenWhichSignsBackIn() throws InterruptedException {
        start("test-expired-token");
        await(() -> activity instanceof TokenExpiredActivity);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRunner.describe(activity).contains(activity.getString(R.string.session_expired)));
        ShadowDialog.getLatestDialog().dismiss();
        signInWithEmail("test@booking-app.example", "test-password");
        await(() -> activity.isFinishing());
        assertNotNull(ResyStorageManager.getUserToken(activity));
    }
}
