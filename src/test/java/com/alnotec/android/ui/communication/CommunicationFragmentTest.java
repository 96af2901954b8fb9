package com.alnotec.android.ui.communication;

import android.view.ViewGroup;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;

/** The communication settings of a signed-in user: the marketing opt-in, kept by the server. */
public class CommunicationFragmentTest extends AppTestBase {

    private boolean logged(int from, String line) {
        return StubServerRule.log().subList(from, StubServerRule.log().size()).stream().anyMatch(l -> l.contains(line));
    }

    @Test
    public void theMarketingOptInIsTurnedOnAndOffOnTheServer() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.userSettingsButton));
        view(R.id.userSettingsButton).performClick();
        await(() -> shown(R.id.settingsList) && ((ViewGroup) view(R.id.settingsList)).getChildCount() > 2);
        ((ViewGroup) view(R.id.settingsList)).getChildAt(2).performClick(); // Communications
        await(() -> shown(R.id.communicationMasterToggleOff));
        // the toggle follows the user as the server answers after the election
        int from = StubServerRule.log().size();
        view(R.id.communicationMasterToggleOff).performClick();
        await(() -> shown(R.id.communicationMasterToggleOn) && shown(R.id.communicationCityLabel) && logged(from, "POST /3/marketing/election -> 200"));
        int back = StubServerRule.log().size();
        view(R.id.communicationMasterToggleOn).performClick();
        await(() -> shown(R.id.communicationMasterToggleOff) && logged(back, "POST /3/marketing/election -> 200"));
    }
}
