/*
 * Drives the check split opened through "Add payment" on the profile's next reservation, checked
 * against the stub server's log. One test books a reservation through the service, opens the split
 * for three seats, drops one guest and settles, then reads the settled lines from the log. Two
 * others use a second server user with one seat, and check that a refusal for want of a card and
 * an offline settlement each show a dialog and bring the flow back to its total. pay and guests
 * find the dialog fragment and its guest rows, and openCheckSplit waits until the rows match the
 * party size.
 */
package com.alnotec.android.ui.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.dineathome.DetailReqeuest;
import com.alnotec.android.dineathome.ItemCheckout;
import com.alnotec.android.fragments.ResyPayDialogFragment;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/** "Add payment" on an upcoming reservation: the guest splits the check and settles his part. */
public class CheckSplitTest extends AppTestBase {

    @Test
    public void theGuestPicksWhomHePaysForAndTheServerHoldsTheSplit() throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        // booked earlier: dinner for 3 at Green Table with 3 Wagyu (25 each) on the card on file, a 20% gratuity set for paying there
        ResyService api = KoinJavaComponent.get(ResyService.class);
        // The details call gives a hold token, postBook turns it into the reservation token, and
        // enableResyPay is given the same 501 id that the booking's payment JSON names.
        String hold = api.details(new DetailReqeuest("cfg|1|" + LocalDate.now().plusDays(2) + "|19:00:00|3|2", null, 1,
                List.of(new ItemCheckout("item-44", 3)), null)).blockingGet().bookToken.value;
        String resyToken = api.postBook(hold, 0, "{\"id\":501}").blockingGet().response().body().getResyToken();
        api.enableResyPay(resyToken, "20", "501").blockingGet();
        openCheckSplit(3);
        // the whole party, each owing a third of 75; he leaves out the third guest, and his own seat can't be left out
        assertEquals("25.00", ((TextView) guests().getChildAt(2).findViewById(R.id.group_member_total)).getText().toString());
        // Tapping seat 0 leaves it in, since his own seat can't be left out; tapping seat 2 takes
        // the third guest out.
        guests().getChildAt(0).performClick();
        guests().getChildAt(2).performClick();
        Button action = pay().getView().findViewById(R.id.resy_pay_action_button);
        // The first click moves the flow to the step whose button reads settle; the next click
        // sends the settlement.
        action.performClick();
        await(() -> action.getText().toString().equals(activity.getString(R.string.resy_pay_action_settle)));
        action.performClick();
        TextView header = pay().getView().findViewById(R.id.resy_pay_flow_header);
        await(() -> header.getText().toString().equals(activity.getString(R.string.resy_pay_portion_complete_header)));
        // Each kept seat settles its share plus the 20 percent gratuity: 25.00 × 0.20 = 5.00. The
        // two seats kept therefore give two lines of 25.00 + 5.00, in log order.
        assertEquals(List.of("Test 25.00 + 5.00", "Guest 2 25.00 + 5.00"), settled(resyToken));
    }

    @Test
    public void aSettlementRefusedForWantOfACardTellsWhyAndGoesBackToTheConfirmation() throws InterruptedException {
        openOmarsSettlement().performClick();
        TextView header = pay().getView().findViewById(R.id.resy_pay_flow_header);
        // The server's refusal surfaces as a dialog message, and the header going back to text
        // starting with "Total" shows the flow returned to its confirmation.
        await(() -> shownDialog(android.R.id.message, "a payment method is required") != null
                && header.getText().toString().startsWith("Total"));
    }

    @Test
    public void aSettlementWithNoConnectionSaysSoAndGoesBackToTheConfirmation() throws Exception {
        Button action = openOmarsSettlement();
        // The server goes offline only after the settle button is reached, so the loading before
        // it still works.
        SERVER.offline();
        try {
            action.performClick();
            TextView header = pay().getView().findViewById(R.id.resy_pay_flow_header);
            await(() -> shownDialog(android.R.id.message, activity.getString(R.string.error_generic_server_response)) != null
                    && header.getText().toString().startsWith("Total"));
        } finally {
            SERVER.online();
        }
    }

    /** Omar's next dinner, with no card on file: the check split at its settle button, which it gives. */
    private Button openOmarsSettlement() throws InterruptedException {
        start("omar-token");
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        KoinJavaComponent.get(ResyService.class).enableResyPay("rt-omar-next", "20", "").blockingGet();
        openCheckSplit(1);
        Button action = pay().getView().findViewById(R.id.resy_pay_action_button);
        // The button is returned already on its settle step, so each caller's single click is the
        // settlement.
        action.performClick();
        await(() -> action.getText().toString().equals(activity.getString(R.string.resy_pay_action_settle)));
        return action;
    }

    /** From the list, the profile's next reservation, its actions, "Add payment": the check split with the party's seats. */
    private void openCheckSplit(int seats) throws InterruptedException {
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.reservationContainer));
        // Climbs from the id inside the list item to the item view whose parent is the
        // RecyclerView, so the click hits the item.
        View card = view(R.id.reservationContainer);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        card.performClick();
        ViewGroup options = view(R.id.userBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout);
        String addPayment = activity.getString(R.string.user_reservation_actions_add_resypay);
        // option returns null until a child carries the label, so the wait must pass before the
        // click.
        await(() -> options.isShown() && option(options, addPayment) != null);
        option(options, addPayment).performClick();
        // pay() is checked for null first because guests() reads its view without a check; a child
        // count equal to seats marks the rows as loaded.
        await(() -> pay() != null && pay().getView() != null && guests().getChildCount() == seats);
    }

    private static View option(ViewGroup options, String text) {
        for (int i = 0; i < options.getChildCount(); i++) {
            // Every child is cast to TextView, so a child of another type would throw; when no
            // label matches, the method returns null.
            if (((TextView) options.getChildAt(i)).getText().toString().equals(text)) return options.getChildAt(i);
        }
        return null;
    }

    private ResyPayDialogFragment pay() {
        // Found by tag in the activity's framework fragment manager; null while the dialog isn't
        // added.
        return (ResyPayDialogFragment) activity.getFragmentManager().findFragmentByTag(ResyPayDialogFragment.TAG);
    }

    private ViewGroup guests() {
        return pay().getView().findViewById(R.id.resy_pay_flow_guest_container);
    }

    private static List<String> settled(String resyToken) {
        String line = "settled " + resyToken + ": ";
        // Keeps the text after the marker on every matching line, in log order. For example, "...
        // settled rt-1: Test 25.00 + 5.00" gives "Test 25.00 + 5.00".
        return StubServerRule.log().stream().filter(l -> l.contains(line)).map(l -> l.substring(l.indexOf(line) + line.length())).collect(Collectors.toList());
    }
}
