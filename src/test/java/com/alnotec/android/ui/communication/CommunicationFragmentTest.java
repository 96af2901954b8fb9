/*
 * Drives the communications section for a signed-in guest and checks each change against the stub
 * server: the master toggle turns marketing on, a second city is added, and the toggle turns
 * marketing off again. Before each click the test notes the server log's size, so logged only
 * matches requests made after that click. It then reads the stored value back through the app's
 * own ResyService with server.
 */
package com.alnotec.android.ui.communication;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.data.remote.ApiResponse;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.net.StubServerRule;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;

import java.util.List;

/** The communication settings of a signed-in guest: the marketing opt-in and the preferred cities, kept by the server. */
public class CommunicationFragmentTest extends AppTestBase {

    /**
     * Only entries from index from onward are scanned, so an identical earlier request cannot
     * satisfy a wait; from must not exceed the log's size or subList throws.
     */
    private boolean logged(int from, String line) {
        return StubServerRule.log().subList(from, StubServerRule.log().size()).stream().anyMatch(l -> l.contains(line));
    }

    /** The guest's value as the server holds it now. */
    private <T> T server(LiveData<ApiResponse<T>> answer) throws InterruptedException {
        // The empty observer keeps the LiveData active so it can receive the answer; getValue
        // stays null until one arrives.
        answer.observeForever(a -> { });
        await(() -> answer.getValue() != null);
        return answer.getValue().getBody();
    }

    @Test
    public void optingInShowsTheCitiesATapAddsOneAndOptingOutEndsTheMail() throws InterruptedException {
        openSettingsSection("omar-token", 2); // Communications, for the server's guest who has New York
        await(() -> shown(R.id.communicationMasterToggleOff));
        ResyService api = KoinJavaComponent.get(ResyService.class);
        // The log size before the click marks where this step's requests begin.
        int from = StubServerRule.log().size();
        view(R.id.communicationMasterToggleOff).performClick();
        await(() -> shown(R.id.communicationMasterToggleOn) && logged(from, "POST /3/marketing/election -> 200")
                && ((RecyclerView) view(R.id.communicationRecyclerView)).getChildCount() > 1);
        assertEquals(1, server(api.getUser()).is_marketable());
        // New York is on; San Francisco is added
        RecyclerView cities = (RecyclerView) view(R.id.communicationRecyclerView);
        // The first row must show its on state before the second row is tapped.
        await(() -> cities.getChildAt(0).findViewById(R.id.itemCommunicationToggleOn).isShown());
        int added = StubServerRule.log().size();
        cities.getChildAt(1).performClick();
        await(() -> cities.getChildAt(1).findViewById(R.id.itemCommunicationToggleOn).isShown() && logged(added, "POST /2/user/profile/locations -> 200"));
        assertEquals(List.of("ny", "sf"), server(api.getUserProfileLocations()).getLocations());
        int back = StubServerRule.log().size();
        view(R.id.communicationMasterToggleOn).performClick();
        await(() -> shown(R.id.communicationMasterToggleOff) && logged(back, "POST /3/marketing/election -> 200"));
        assertEquals(0, server(api.getUser()).is_marketable());
    }
}
