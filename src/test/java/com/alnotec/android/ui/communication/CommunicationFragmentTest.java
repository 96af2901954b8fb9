package com.alnotec.android.ui.communication;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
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
        openSettingsSection(AppRunner.TEST_USER_TOKEN, 2); // Communications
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
