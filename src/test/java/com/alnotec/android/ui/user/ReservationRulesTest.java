/*
 * Plain unit tests, with no app running, of the profile's reservation rules in UserUtilKt: when a
 * reservation counts as past, when it offers an action, and which action number each sheet label
 * maps to. The slot helper builds its slots by setting private fields through reflection.
 */
package com.alnotec.android.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnotec.android.R;
import com.alnotec.android.data.local.reservationslot.ReservationSlot;

import java.lang.reflect.Field;

import org.joda.time.DateTime;
import org.junit.Test;

/** The rules the profile's reservation list and action sheet rest on. */
public class ReservationRulesTest {

    /** A slot as the converter builds it, with the given constructor fields set. */
    private static ReservationSlot slot(Object... fieldsAndValues) throws Exception {
        ReservationSlot slot = new ReservationSlot();
        // Arguments come in name, value pairs. A name not declared on ReservationSlot throws
        // NoSuchFieldException, and a value of the wrong type throws IllegalArgumentException.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            Field field = ReservationSlot.class.getDeclaredField((String) fieldsAndValues[i]);
            field.setAccessible(true);
            field.set(slot, fieldsAndValues[i + 1]);
        }
        return slot;
    }

    @Test
    public void aReservationTurnsPastThreeHoursAfterItsStart() throws Exception {
        assertFalse(UserUtilKt.isReservationPast(slot("whenReservation", new DateTime().plusHours(1))));
        // Two hours after the start is not yet past but four hours is, bracketing the three hour
        // limit; the exact boundary is not checked.
        assertFalse(UserUtilKt.isReservationPast(slot("whenReservation", new DateTime().minusHours(2))));
        assertTrue(UserUtilKt.isReservationPast(slot("whenReservation", new DateTime().minusHours(4))));
    }

    @Test
    public void onlyAnUnratedReservationWithAnOpenRatingWindowOffersRating() throws Exception {
        assertTrue(UserUtilKt.hasAction(slot("ratingExpired", false)));
        assertFalse(UserUtilKt.hasAction(slot("ratingExpired", false, "rating", 4)));
        assertFalse(UserUtilKt.hasAction(slot("ratingExpired", true)));
        // With no fields set at all, no action is offered.
        assertFalse(UserUtilKt.hasAction(slot()));
    }

    @Test
    public void sheetOptionsMapToTheirActions() {
        assertEquals(1, UserUtilKt.determineBottomSheetAction(R.string.user_reservation_actions_invite_guests));
        assertEquals(2, UserUtilKt.determineBottomSheetAction(R.string.user_reservation_actions_directions));
        assertEquals(3, UserUtilKt.determineBottomSheetAction(R.string.user_reservation_actions_calendar));
        assertEquals(4, UserUtilKt.determineBottomSheetAction(R.string.user_reservation_actions_edit_special_request));
        // A resource id that matches none of the options, here 0, maps to 6.
        assertEquals(6, UserUtilKt.determineBottomSheetAction(0));
    }
}
