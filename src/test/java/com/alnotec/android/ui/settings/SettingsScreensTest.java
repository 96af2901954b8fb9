package com.alnotec.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.lifecycle.LiveData;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.data.remote.ApiResponse;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.data.remote.model.user.UserRaw;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The settings sections, reached from the venue list through the profile and its settings button. */
public class SettingsScreensTest extends AppTestBase {
    /** The server's user whose email and mobile these tests change; the other tests sign in as the test user. */
    private static final String GUEST = "omar-token";

    private void openAccount(String token) throws InterruptedException {
        openSettingsSection(token, 0);
        await(() -> shown(R.id.accountEmailView) && text(R.id.accountEmailView).length() > 0);
    }

    private static String smsCode(String mobile) {
        Matcher m = Pattern.compile("SMS to " + Pattern.quote(mobile) + ": your code is (\\d+)").matcher(String.join("\n", StubServerRule.log()));
        String code = null;
        while (m.find()) code = m.group(1);
        assertNotNull("no code sent to " + mobile, code);
        return code;
    }

    /** The signed-in user as the server holds it. */
    private UserRaw serverUser() throws InterruptedException {
        LiveData<ApiResponse<UserRaw>> user = KoinJavaComponent.get(ResyService.class).getUser();
        user.observeForever(u -> { });
        await(() -> user.getValue() != null);
        return user.getValue().getBody();
    }

    private static boolean mailed(String what) {
        return StubServerRule.log().stream().anyMatch(l -> l.contains("mail to " + what));
    }

    @Test
    public void aNewEmailIsSavedAndThenAskedToBeVerified() throws InterruptedException {
        openAccount(GUEST);
        view(R.id.accountEmailEditButton).performClick();
        await(() -> shown(R.id.editEmailSaveButton));
        type(R.id.editEmailInput, "new-address@booking-app.example");
        view(R.id.editEmailSaveButton).performClick();
        await(() -> shown(R.id.verifyEmailResendButton));
        view(R.id.verifyEmailResendButton).performClick();
        // the server mails the address it now holds for the guest, which is unverified until confirmed
        await(() -> mailed("new-address@booking-app.example: confirm"));
        assertEquals(0, serverUser().getEm_is_verified());
    }

    /** Types the code into the verify screen's six digit fields, emptied first. */
    private void enterCode(String code) {
        int[] digits = {R.id.verifyMobileDigit1, R.id.verifyMobileDigit2, R.id.verifyMobileDigit3,
                R.id.verifyMobileDigit4, R.id.verifyMobileDigit5, R.id.verifyMobileDigit6};
        for (int digit : digits) type(digit, "");
        for (int i = 0; i < 6; i++) type(digits[i], code.substring(i, i + 1));
    }

    /** The guest's account, where a new mobile number is entered and its first code texted. */
    private void askForACode(String number) throws InterruptedException {
        openAccount(GUEST);
        view(R.id.accountPhoneEditButton).performClick();
        await(() -> shown(R.id.editMobileContinueButton));
        type(R.id.editMobileInput, number);
        view(R.id.editMobileContinueButton).performClick();
        await(() -> shown(R.id.verifyMobileDigit1) && texts("+1" + number) == 1);
    }

    private static long texts(String mobile) {
        return StubServerRule.log().stream().filter(l -> l.contains("SMS to " + mobile)).count();
    }

    @Test
    public void aNewMobileNumberIsVerifiedByTheTextedCode() throws InterruptedException {
        askForACode("2125550188");
        String code = smsCode("+12125550188");
        // a wrong code is refused; a resend texts a new code and the screen stays, saying so
        enterCode(code.equals("000000") ? "111111" : "000000");
        await(() -> StubServerRule.log().stream().anyMatch(l -> l.contains("POST /3/auth/mobile -> 401")));
        view(R.id.verifyMobileResendButton).performClick();
        String sent = activity.getString(R.string.verify_mobile_sent_message);
        await(() -> texts("+12125550188") == 2 && text(R.id.snackBarLabel).equals(sent));
        settle();
        assertTrue(shown(R.id.verifyMobileDigit1));
        enterCode(smsCode("+12125550188"));
        // the server took the new code and holds the new number for the guest, who is back on the account
        await(() -> shown(R.id.accountPhoneEditButton));
        assertEquals("+12125550188", serverUser().getMobile_number());
    }

    @Test
    public void aCodeLeftBeforeTheAnswerDoesNotStopTheNextCode() throws InterruptedException {
        askForACode("2125550199");
        // a code is entered and the guest goes back before any answer, then asks for a code again
        String code = smsCode("+12125550199");
        enterCode(code.equals("000000") ? "111111" : "000000");
        view(R.id.verifyMobileBackButton).performClick();
        await(() -> !shown(R.id.verifyMobileDigit1) && shown(R.id.editMobileContinueButton));
        type(R.id.editMobileInput, "2125550199");
        view(R.id.editMobileContinueButton).performClick();
        await(() -> shown(R.id.verifyMobileDigit1) && texts("+12125550199") == 2);
        // the new code is still sent, and the server takes it
        enterCode(smsCode("+12125550199"));
        await(() -> shown(R.id.accountPhoneEditButton));
        assertEquals("+12125550199", serverUser().getMobile_number());
    }

    @Test
    public void facebookIsLinkedToTheAccountAndDisconnected() throws InterruptedException {
        openAccount(AppRunner.TEST_USER_TOKEN);
        String connect = activity.getString(R.string.account_connect_facebook_label);
        String disconnect = activity.getString(R.string.account_disconnect_facebook_label);
        assertEquals(connect, text(R.id.accountFacebookConnectButton));
        view(R.id.accountFacebookConnectButton).performClick();
        await(() -> text(R.id.accountFacebookConnectButton).equals(disconnect));
        assertTrue(StubServerRule.log().stream().anyMatch(l -> l.contains("POST /2/facebook/account/link -> 200")));
        view(R.id.accountFacebookConnectButton).performClick();
        assertEquals(connect, text(R.id.accountFacebookConnectButton));
    }

    @Test
    public void helpWritesAMailToTheHelpDesk() throws InterruptedException {
        openSettingsSection(AppRunner.TEST_USER_TOKEN, 3);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("help@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
