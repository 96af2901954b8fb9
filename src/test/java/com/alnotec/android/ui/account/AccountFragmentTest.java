/*
 * Opens the first settings section of the signed-in test user, waits for the account email,
 * presses reset password, and waits for the stub server's log to show the reset mail going to that
 * address.
 */
package com.alnotec.android.ui.account;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;

/** The account settings of a signed-in user. */
public class AccountFragmentTest extends AppTestBase {

    @Test
    public void aPasswordResetIsMailedToTheAccountsEmail() throws InterruptedException {
        openSettingsSection(AppRunner.TEST_USER_TOKEN, 0); // Account
        await(() -> shown(R.id.accountResetPasswordButton) && text(R.id.accountEmailView).equals("test@booking-app.example"));
        // The log size is noted before the click, so only lines written after it are searched and
        // an earlier mail cannot satisfy the check.
        int logged = StubServerRule.log().size();
        view(R.id.accountResetPasswordButton).performClick();
        await(() -> shown(R.id.passwordResetEmailButton));
        // the server has sent the reset link
        await(() -> StubServerRule.log().subList(logged, StubServerRule.log().size()).stream()
                .anyMatch(l -> l.contains("mail to test@booking-app.example: reset link")));
    }
}
