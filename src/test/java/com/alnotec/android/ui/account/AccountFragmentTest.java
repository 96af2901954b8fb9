package com.alnotec.android.ui.account;

import android.view.ViewGroup;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;

/** The account settings of a signed-in user. */
public class AccountFragmentTest extends AppTestBase {

    @Test
    public void aPasswordResetIsMailedToTheAccountsEmail() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.userSettingsButton));
        view(R.id.userSettingsButton).performClick();
        await(() -> shown(R.id.settingsList) && ((ViewGroup) view(R.id.settingsList)).getChildCount() > 0);
        ((ViewGroup) view(R.id.settingsList)).getChildAt(0).performClick(); // Account
        await(() -> shown(R.id.accountResetPasswordButton) && text(R.id.accountEmailView).equals("test@booking-app.example"));
        int logged = StubServerRule.log().size();
        view(R.id.accountResetPasswordButton).performClick();
        await(() -> shown(R.id.passwordResetEmailButton));
        // the server has sent the reset link
        await(() -> StubServerRule.log().subList(logged, StubServerRule.log().size()).stream()
                .anyMatch(l -> l.contains("mail to test@booking-app.example: reset link")));
    }
}
