package com.alnotec.android.accountcreation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.koin.core.context.GlobalContextExtKt.stopKoin;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sign-up, sign-in and session screens, from the launcher against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsDraftTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private Activity activity;

    /** Runs the main looper until the condition holds: server answers arrive on other threads. */
    @After
    public void stopTheApp() {
        // each test makes a new ResyApplication, which starts Koin again
        stopKoin();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            }
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out on:\n" + AppRunner.describe(activity));
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private boolean shown(int id) {
        View v = view(id);
        return v != null && v.isShown();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void done(int id) {
        ((TextView) view(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private void start(String token) throws InterruptedException {
        AppRunner.prepareDevice(false);
        if (token != null) ResyStorageManager.saveUserToken(RuntimeEnvironment.getApplication(), token);
        activity = AppRunner.launch(null);
    }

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
    public void aWrongCodeShowsTheServersMessageAndTheRightOneStillGoesThrough() throws InterruptedException {
        start(null);
        phoneToCodeScreen("2125550124");
        String code = smsCode("+12125550124");
        enterCode(code.equals("000000") ? "111111" : "000000");
        await(() -> shown(R.id.mobile_verification_error_text));
        assertEquals("wrong code", text(R.id.mobile_verification_error_text));
        enterCode(code);
        await(() -> view(R.id.profile_information_first_name_input) != null);
    }

    @Test
    public void returningUserSignsInWithEmailAndPassword() throws InterruptedException {
        start(null);
        signInWithEmail("test@booking-app.example", "test-password");
        await(() -> activity instanceof ResyListActivity);
        assertEquals(AppRunner.TEST_USER_TOKEN.length() > 0, ResyStorageManager.getUserToken(activity) != null);
    }

    @Test
    public void aWrongPasswordIsRefusedAndRepeatedFailuresLockTheAccount() throws InterruptedException {
        start(null);
        signInWithEmail("test@booking-app.example", "wrong-password");
        await(() -> shown(R.id.sign_in_password_error_text));
        assertEquals(activity.getString(R.string.sign_in_authorization_error), text(R.id.sign_in_password_error_text));
        String message = null;
        for (int i = 0; i < 10 && message == null; i++) {
            done(R.id.sign_in_password_input);
            await(() -> true);
            String now = text(R.id.sign_in_password_error_text);
            if (!now.equals(activity.getString(R.string.sign_in_authorization_error))) message = now;
        }
        assertNotNull("no lockout message", message);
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
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRunner.describe(activity).contains(activity.getString(R.string.forgot_password_alert_text)));
        assertTrue(StubServerRule.log().stream().anyMatch(l -> l.contains("mail to test@booking-app.example")));
    }

    @Test
    public void facebookSignInOfAKnownAccountReachesTheVenueList() throws InterruptedException {
        start(null);
        sheetOption(1);
        await(() -> activity instanceof ResyListActivity);
        assertNotNull(ResyStorageManager.getUserToken(activity));
    }
}
