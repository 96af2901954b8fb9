/*
 * Signs in as the test user, opens the profile from the action bar photo, and scrolls the profile
 * list to its end, where the favorites entry sits. It then opens the favorites screen, taps the
 * icon on the listed favorite, and asks the server directly until venue 1 is no longer a favorite.
 */
package com.alnotec.android.ui.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;

import java.time.Duration;

/** The favorites list, reached from the venue list through the profile screen, against the replacement server. */
public class FavoritesJobTest extends AppTestBase {
    @Test
    public void theProfileOpensTheFavoritesWhereATapUnfavoritesTheVenue() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> shown(R.id.actionBarPhoto));
        view(R.id.actionBarPhoto).performClick();
        // the favorites come last on the profile screen
        await(() -> {
            RecyclerView list = (RecyclerView) view(R.id.userRecyclerView);
            // The scroll happens inside the condition so it is retried on every poll, since the
            // list may have no items at first; the last position is the item count minus one.
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shown(R.id.itemFavoriteVenuesInfo);
        });
        view(R.id.itemFavoriteVenuesInfo).performClick();
        await(() -> activity instanceof FavoritesActivity && shown(R.id.favoriteVenueName));
        // the test user's one favorite is Green Table (venue 1)
        assertEquals("GREEN TABLE", text(R.id.favoriteVenueName));
        view(R.id.itemFavoriteVenueIcon).performClick();
        ResyService api = KoinJavaComponent.get(ResyService.class);
        await(() -> {
            // Each poll advances the main looper by 200 ms of fake time, so queued and delayed
            // work can run before the server is read again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !api.getVenueRx(1).blockingGet().favorite;
        });
        // describe(activity) gives the screen's contents as the failure message.
        assertFalse(AppRunner.describe(activity), api.getVenueRx(1).blockingGet().favorite);
    }
}
