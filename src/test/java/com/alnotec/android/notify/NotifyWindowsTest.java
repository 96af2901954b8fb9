/*
 * Runs NotifyManager.checkAvailableTables against the stub server's tables at Green Table for two
 * and collects the start times of the open slots it reports. openIn signs in, builds one
 * NotifyData per requested day with the same start and end, subscribes to the check, and waits for
 * its first result.
 */
package com.alnotec.android.notify;

import static org.junit.Assert.assertEquals;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.models.find.NotifyOption;
import com.alnotec.android.models.find.Slot;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.start.AppRunner;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A notify's window as NotifyManager checks it against the server's open tables at Green Table, for two. */
public class NotifyWindowsTest extends AppTestBase {
    /**
     * Friday of next week. On a Sunday, plusWeeks(1) lands on the next Sunday and withDayOfWeek
     * goes back to that week's Friday, five days on. On a Monday it is eleven days on.
     */
    private final LocalDate friday = LocalDate.now().plusWeeks(1).withDayOfWeek(DateTimeConstants.FRIDAY);

    /** The start times of the open slots that the manager finds in the window, on each of the days. */
    private List<String> openIn(DayOfWeek pill, LocalDateTime start, LocalDateTime end, LocalDate... days) throws InterruptedException {
        start(AppRunner.TEST_USER_TOKEN);
        Venue venue = new Venue();
        venue.setResyId(1);
        venue.setLatitude("40.7128");
        venue.setLongitude("-74.0060");
        List<NotifyData> notifies = new ArrayList<>();
        for (LocalDate day : days) {
            // Each day gets a NotifyData with the same window, its TimeSlots built from the
            // start's and end's hour and minute.
            notifies.add(new NotifyData(2, day, 1, pill, MealType.DINNER, new TimeSlot(start, start.getHourOfDay(), start.getMinuteOfHour()),
                    new TimeSlot(end, end.getHourOfDay(), end.getMinuteOfHour())));
        }
        NotifyOption option = new NotifyOption(2, start, end, 30);
        AtomicReference<SlotsToAvailableSlots> found = new AtomicReference<>();
        // The first result is stored, and the await below blocks until it arrives.
        KoinJavaComponent.get(NotifyManager.class)
                .checkAvailableTables(new Notifies(notifies), new NotifyBottomSheetData(2, venue, null, days[0], false, MealType.DINNER, option))
                .subscribe(found::set);
        await(() -> found.get() != null);
        List<String> times = new ArrayList<>();
        for (Slot slot : found.get().getAvailableSlots()) times.add(slot.getStartTime());
        return times;
    }

    @Test
    public void aWeekendWindowKeepsToEachOfItsDays() throws InterruptedException {
        // the late counter (22:00 to 23:00) has no tables; lunch and dinner the next day do not count
        LocalDate today = LocalDate.now();
        // Friday and Saturday from 22:00 to 23:00 are expected to yield no slots at all.
        assertEquals(List.of(), openIn(DayOfWeek.WEEKEND, today.toLocalDateTime(new LocalTime(22, 0)),
                today.toLocalDateTime(new LocalTime(23, 0)), friday, friday.plusDays(1)));
    }

    @Test
    public void aWindowPastMidnightTakesTheSlotsFromItsStartOn() throws InterruptedException {
        LocalDate today = LocalDate.now();
        // The window runs from 21:00 to 00:30 the next day, yet only Friday's 21:00 and 21:30
        // slots are expected.
        assertEquals(List.of(friday + " 21:00:00", friday + " 21:30:00"), openIn(DayOfWeek.FUTURE,
                today.toLocalDateTime(new LocalTime(21, 0)), today.plusDays(1).toLocalDateTime(new LocalTime(0, 30)), friday));
    }
}
