/*
 * Drives NotifyBottomSheet through its own views and checks the Notifies it hands to the confirm
 * callback. Each test builds a bare Activity, sets up a sheet from a NotifyOption spanning 18:00
 * to 21:00 in 30-minute steps, clicks pills or scrolls wheels, and presses confirm. The callback
 * collects what is sent. One test fixes the Joda clock, so the clock is put back after every test.
 */
package com.alnotec.android.notify;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.models.find.Notify;
import com.alnotec.android.models.find.NotifyOption;
import com.alnotec.android.models.find.Venue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.super_rabbit.wheel_picker.WheelPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The notify sheet's day pills and time wheels turn into the notifies that are sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotifyBottomSheetTest {

    /**
     * Puts the Joda clock back after each test, because the weekend test fixes it and the other
     * tests read LocalDate.now().
     */
    @After
    public void clock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void weekendOnASundayAsksForTheComingFridayAndSaturdayBetweenTheWheelTimes() {
        // The clock is fixed at noon on a Sunday, so the coming Friday and Saturday are five and
        // six days on.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 20, 12, 0).getMillis());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyBottomSheet sheet = new NotifyBottomSheet(activity, null);
        LocalDate today = LocalDate.now();
        Venue venue = new Venue();
        venue.setResyId(7);
        // Party of two, with the wheels' choices running from 18:00 to 21:00 every 30 minutes.
        NotifyOption option = new NotifyOption(2, today.toLocalDateTime(new LocalTime(18, 0)),
                today.toLocalDateTime(new LocalTime(21, 0)), 30);
        List<Notifies> sent = new ArrayList<>();
        sheet.setOnConfirmClicked(sent::add);
        sheet.setData(new NotifyBottomSheetData(2, venue, null, today, false, MealType.DINNER, option));

        ViewGroup pills = sheet.findViewById(R.id.pillContainer);
        String weekend = activity.getString(R.string.notify_dialog_weekend);
        // Every pill whose text equals the weekend label is clicked; other pills are left as they
        // are.
        for (int i = 0; i < pills.getChildCount(); i++) {
            TextView pill = (TextView) pills.getChildAt(i);
            if (weekend.contentEquals(pill.getText())) pill.performClick();
        }
        sheet.findViewById(R.id.notifyConfirm).performClick();

        // One confirm sends one Notifies, which holds one NotifyData for each day the pill stands
        // for.
        assertEquals(1, sent.size());
        List<LocalDate> days = new ArrayList<>();
        for (NotifyData notify : sent.get(0).getNotifies()) {
            days.add(notify.getDate());
            assertEquals(7, notify.getVenue_id());
            assertEquals(new LocalTime(18, 0), notify.getStartTime().getLocalTime());
            // The expected end is half an hour past the option's 21:00 end.
            assertEquals(new LocalTime(21, 30), notify.getEndTime().getLocalTime());
        }
        assertEquals(Arrays.asList(new LocalDate(2026, 12, 25), new LocalDate(2026, 12, 26)), days);
    }

    /** The sheet for a notify on the day, from the start given to 20:00, opened with the option of the venue (18:00 to 21:00 each half hour on optionDay) and confirmed unchanged: what it sends. */
    private static NotifyData confirmEdited(LocalDate day, LocalDate optionDay, String start) {
        // The existing notify is passed as the sheet's data, so the sheet opens to edit it rather
        // than to make a new one.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyBottomSheet sheet = new NotifyBottomSheet(activity, null);
        NotifyOption option = new NotifyOption(2, optionDay.toLocalDateTime(new LocalTime(18, 0)),
                optionDay.toLocalDateTime(new LocalTime(21, 0)), 30);
        List<Notify> existing = Arrays.asList(new Notify(7, "Green Table", day.toString(), 2, 2, start, "20:00:00"));
        List<Notifies> sent = new ArrayList<>();
        sheet.setOnConfirmClicked(sent::add);
        sheet.setData(new NotifyBottomSheetData(2, new Venue(), existing, day, false, MealType.DINNER, option));
        sheet.findViewById(R.id.notifyConfirm).performClick();
        // Only the first notify of the first send is returned; if confirm sent nothing, the get
        // throws.
        return sent.get(0).getNotifies().get(0);
    }

    @Test
    public void anEditedNotifyKeepsItsOwnDay() {
        // a notify for tomorrow, edited with the option of the venue as stored with it, for a later day
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The option is dated three days after the notify, yet the sent day must still be the
        // notify's own day. Its 19:00 start lies on the half-hour wheel, so it is kept.
        NotifyData notify = confirmEdited(tomorrow, tomorrow.plusDays(3), "19:00:00");
        assertEquals(tomorrow, notify.getDate());
        assertEquals(new LocalTime(19, 0), notify.getStartTime().getLocalTime());
    }

    @Test
    public void anEditedNotifyWhoseStartIsOffTheWheelSendsTheStartTheWheelShows() {
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // 19:15 is not a 30-minute step from 18:00, so the start wheel stays on its first value,
        // 18:00. The 20:00 end is a step, so it is kept.
        NotifyData notify = confirmEdited(tomorrow, tomorrow, "19:15:00");
        assertEquals(new LocalTime(18, 0), notify.getStartTime().getLocalTime());
        assertEquals(new LocalTime(20, 0), notify.getEndTime().getLocalTime());
    }

    @Test
    public void aStartPastTheEndDragsTheEndAlong() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyBottomSheet sheet = new NotifyBottomSheet(activity, null);
        // Unlike the other tests, this one puts the sheet in the window, because it scrolls the
        // wheels.
        activity.setContentView(sheet);
        LocalDate today = LocalDate.now();
        NotifyOption option = new NotifyOption(2, today.toLocalDateTime(new LocalTime(18, 0)),
                today.toLocalDateTime(new LocalTime(21, 0)), 30);
        List<Notifies> sent = new ArrayList<>();
        sheet.setOnConfirmClicked(sent::add);
        sheet.setData(new NotifyBottomSheetData(2, new Venue(), null, today, false, MealType.DINNER, option));

        ((WheelPicker) sheet.findViewById(R.id.pickerEnd)).scrollToValue("7:00 PM");
        ((WheelPicker) sheet.findViewById(R.id.pickerStart)).scrollToValue("8:00 PM");
        // Runs the main looper for 200 ms so the wheels' scroll callbacks finish before confirm
        // reads them.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        sheet.findViewById(R.id.notifyConfirm).performClick();

        NotifyData notify = sent.get(0).getNotifies().get(0);
        assertEquals(today, notify.getDate());
        assertEquals(new LocalTime(20, 0), notify.getStartTime().getLocalTime());
        // The start was moved to 20:00, past the 19:00 end, so the end is expected to follow it to
        // 20:00.
        assertEquals(new LocalTime(20, 0), notify.getEndTime().getLocalTime());
    }
}
