/*
 * Drives whole user flows through the dialogs opened from the reservation screens: rating a past
 * visit, opening an upcoming reservation's details, inviting guests with plus-ones, and saving a
 * special request. Each test signs in with a token the stub server knows, clicks through views and
 * waits on a condition before each next step. Results are checked on screen and also on the server
 * side, either through StubServerRule's request log or by fetching reservations again through the
 * ResyService that Koin provides. Only the invite test registers AddressBook and grants
 * READ_CONTACTS, so it is the only test that sees contacts.
 */
package com.alnotec.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.contactsselection.ContactsCompletionView;
import com.alnotec.android.contactsselection.ContactsDialogFragment;
import com.alnotec.android.data.remote.model.reservations.ReservationsGuestRaw;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.reservationdetails.ReservationDetailsDialogFragment;
import com.alnotec.android.net.StubServerRule;
import com.alnotec.android.start.AppRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Dialogs a signed-in user opens from the app's start, against the replacement server. */
public class DialogsTest extends AppTestBase {
    @Test
    public void aPastVisitIsRatedFromTheUserScreen() throws InterruptedException {
        start("rita-token"); // the server's user with a past, unrated visit
        // Views are looked up on the current activity, so the list screen must be in front before
        // any click.
        await(() -> activity instanceof ResyListActivity);
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.itemUserReservationActionButton));
        view(R.id.itemUserReservationActionButton).performClick();
        await(() -> activity.getFragmentManager().findFragmentByTag(VenueRatingFragment.TAG) != null);
        // A dialog's views live in its own window, so lookups go through the dialog's decor view
        // rather than the activity. The next line clicks the fifth child of the rating bar before
        // the rating is sent.
        View rating = ((DialogFragment) activity.getFragmentManager().findFragmentByTag(VenueRatingFragment.TAG)).getDialog().getWindow().getDecorView();
        ((ViewGroup) rating.findViewById(R.id.venue_rating_rating_bar)).getChildAt(4).performClick();
        rating.findViewById(R.id.venue_rating_action_button).performClick();
        // Completion shows as the restaurant-name label switching to the rate_complete text, not
        // as the dialog closing.
        await(() -> ((TextView) rating.findViewById(R.id.venue_rating_restaurant_name)).getText().toString().equals(activity.getString(R.string.rate_complete)));
        assertFalse(rating.findViewById(R.id.venue_rating_toggle_food).isShown());
        // Matches the server's log line, including its 200 status, so a rejected post fails here.
        assertTrue(StubServerRule.log().stream().anyMatch(l -> l.contains("POST /2/rate/reservation -> 200")));
    }

    @Test
    public void anUpcomingReservationsDetailsOpenFromAllReservations() throws InterruptedException {
        openOmarsUpcomingReservationFromAllReservations();
        view(R.id.viewHeaderReservationDetailsButton).performClick();
        // Waits on the date of the upcoming visit, and the assertion passes the same description
        // as its message so that a failure prints what was on screen.
        await(() -> AppRunner.describe(activity).contains("2030-06-14"));
        assertTrue(AppRunner.describe(activity), AppRunner.describe(activity).contains("Green Table"));
    }

    /** The invites that Send builds go to the server as POST /2/reservation/invite, which seats the guests and their plus-ones in the party. */
    @Test
    public void guestsPickedUpToTheFreeSeatsWithPlusOnesAreInvitedOnTheServer() throws InterruptedException {
        // Queries the app makes to the ContactsContract authority are answered by
        // AddressBook.query below.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new AddressBook());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        openOmarsUpcomingReservationFromAllReservations(); // a table of 5, with Omar alone in its party: 4 seats to invite
        // The invite option is found by position, as the first child of the sheet's options
        // layout, and the next line checks its label before it is clicked.
        TextView invite = (TextView) ((ViewGroup) view(R.id.reservationsBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout)).getChildAt(0);
        assertEquals(activity.getString(R.string.user_reservation_actions_invite_guests), invite.getText().toString());
        invite.performClick();
        await(() -> dialog(ContactsDialogFragment.TAG) != null);
        View contacts = dialog(ContactsDialogFragment.TAG);
        ListView list = contacts.findViewById(R.id.contacts_list);
        ContactsCompletionView typed = contacts.findViewById(R.id.contact_list_search_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // Ana, from the address book
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1); // Ben has two numbers: the guest picks one
        // Ben's two numbers are offered in a material bottom sheet; the choice made there is
        // checked below as 212 555 0199.
        ViewGroup ways = ((ViewGroup) shownDialog(com.google.android.material.R.id.design_bottom_sheet, null).findViewById(com.google.android.material.R.id.design_bottom_sheet));
        ((ViewGroup) ways.getChildAt(0)).getChildAt(2).performClick();
        // The completion view holds one token per picked guest, so its object count tracks the
        // picks.
        await(() -> typed.getObjects().size() == 2);
        // After Ben's pick, row 0 is still Ana; clicking her again removes her token.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // the first pick taken back
        await(() -> typed.getObjects().size() == 1);
        // Re-picking adds Ana at the end, so the order becomes Ben, Ana.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // and picked again: each seat counts once
        await(() -> typed.getObjects().size() == 2);
        typed.append("cara@example.com");
        // Clicking the completion view turns the appended text into a third token.
        contacts.findViewById(R.id.contact_list_completion_view).performClick(); // the typed address becomes a guest
        // Three guests on a table of 5 with Omar already seated leave 4 − 3 = 1 seat, and Continue
        // must be shown before it is clicked.
        await(() -> typed.getObjects().size() == 3 && contacts.findViewById(R.id.contact_list_continue_button).isShown());
        contacts.findViewById(R.id.contact_list_continue_button).performClick(); // one seat is left for plus-ones
        await(() -> dialog(PlusOneSelectionDialogFragment.TAG) != null);
        View plusOnes = dialog(PlusOneSelectionDialogFragment.TAG);
        ViewGroup guests = plusOnes.findViewById(R.id.dialog_plus_one_guest_layout);
        assertEquals(3, guests.getChildCount());
        assertEquals("212 555 0199", ((TextView) guests.getChildAt(0).findViewById(R.id.item_plus_one_contact_method)).getText().toString());
        assertEquals("cara@example.com", ((TextView) guests.getChildAt(2).findViewById(R.id.item_plus_one_name)).getText().toString().trim());
        // Reads as plus-ones used over seats left: 0/1.
        assertEquals("0/1", ((TextView) plusOnes.findViewById(R.id.dialog_plus_one_guest_count)).getText().toString());
        guests.getChildAt(0).findViewById(R.id.item_plus_one_add).performClick();
        // With 1/1 already used after Ben's add, Ana's add leaves her count at 0, as the next
        // lines check.
        guests.getChildAt(1).findViewById(R.id.item_plus_one_add).performClick(); // no seat left for a second
        assertEquals("1", ((TextView) guests.getChildAt(0).findViewById(R.id.item_plus_one_count)).getText().toString());
        assertEquals("0", ((TextView) guests.getChildAt(1).findViewById(R.id.item_plus_one_count)).getText().toString());
        assertEquals("1/1", ((TextView) plusOnes.findViewById(R.id.dialog_plus_one_guest_count)).getText().toString());
        plusOnes.findViewById(R.id.dialog_plus_one_send_label).performClick();
        // sent: the reservation's party on the server holds the three guests and the plus-one, and the app says so
        await(() -> dialog(ContactsDialogFragment.TAG) == null && activity.getString(R.string.user_reservation_invitation_sent_message).equals(
                        ((TextView) view(R.id.reservationsSnackBar).findViewById(R.id.snackBarLabel)).getText().toString()));
        // Reads the party back from the server, not from the dialog, so the check covers what the
        // invite request stored.
        List<String> party = new ArrayList<>();
        for (ReservationsGuestRaw guest : KoinJavaComponent.get(ResyService.class).getUserReservationsRx("upcoming").blockingGet()
                .getReservations().get(0).getParty()) party.add(guest.getLabel());
        // The server lists the host first, then each guest with their plus-one right after them,
        // in invite order.
        assertEquals(List.of("Omar", "Ben", "Guest of Ben", "Ana", "cara@example.com"), party);
    }

    @Test
    public void aSpecialRequestIsSentFromTheReservationDetails() throws InterruptedException {
        openOmarsUpcomingReservationFromAllReservations();
        view(R.id.viewHeaderReservationDetailsButton).performClick();
        // The details dialog must exist before its AlertDialog button is taken, or the cast target
        // would be null.
        await(() -> dialog(ReservationDetailsDialogFragment.TAG) != null);
        ((AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(ReservationDetailsDialogFragment.TAG)).getDialog())
                .getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The special request dialog is found under the tag "spec".
        await(() -> dialog("spec") != null);
        View request = dialog("spec");
        ((TextView) request.findViewById(R.id.special_request_input)).setText("A table by the window");
        request.findViewById(R.id.special_request_save_button).performClick();
        // Waits for the save to reach the server before the reservations are fetched again.
        await(() -> StubServerRule.log().stream().anyMatch(l -> l.contains("POST /2/reservation/special_request -> 200")));
        assertTrue(KoinJavaComponent.get(ResyService.class).getUserReservationsRx("upcoming").blockingGet().getReservations()
                .stream().anyMatch(r -> "A table by the window".equals(r.getSpecialRequest())));
    }

    /** Omar (the server's user with a visit ahead and a rated one): all reservations, then the upcoming one's sheet. */
    private void openOmarsUpcomingReservationFromAllReservations() throws InterruptedException {
        // The token picks which stub-server user the app signs in as.
        start("omar-token");
        await(() -> activity instanceof ResyListActivity);
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.itemReservationHeaderActionButton));
        view(R.id.itemReservationHeaderActionButton).performClick();
        // The recycler can be shown before its rows are bound, so the wait also needs an action
        // button inside it.
        await(() -> shown(R.id.reservationsRecyclerView) && view(R.id.reservationsRecyclerView).findViewById(R.id.itemUserReservationActionButton) != null);
        view(R.id.reservationsRecyclerView).findViewById(R.id.itemUserReservationActionButton).performClick();
        await(() -> shown(R.id.viewHeaderReservationDetailsButton));
    }

    /**
     * Returns null while the fragment is absent or its dialog not yet created, so await conditions
     * can poll it without a null dereference.
     */
    private View dialog(String tag) {
        DialogFragment shown = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return shown == null || shown.getDialog() == null ? null : shown.getDialog().getWindow().getDecorView();
    }

    /** The device's address book: Ana Lima with one email address, Ben Ortiz with two numbers. */
    public static class AddressBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, so each row must have as
            // many values as that projection has columns, or addRow throws. Any other URI gets an
            // empty cursor.
            MatrixCursor rows = new MatrixCursor(projection);
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                // Contact ids are "1" for Ana and "2" for Ben; the data rows below refer back to
                // them by id.
                rows.addRow(new Object[]{"1", "Ana Lima"});
                rows.addRow(new Object[]{"2", "Ben Ortiz"});
            }
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                // Both phone rows carry id "2", which is why Ben needs a choice of number.
                rows.addRow(new Object[]{"2", "212 555 0100", 2, null});
                rows.addRow(new Object[]{"2", "212 555 0199", 1, null});
            }
            // Ana's single email row carries id "1".
            if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) rows.addRow(new Object[]{"1", "ana@example.com", 1, null});
            return rows;
        }

        /**
         * Returning true reports that the provider loaded. The methods after it leave the address
         * book unchanged: getType and insert return null, and delete and update return 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
