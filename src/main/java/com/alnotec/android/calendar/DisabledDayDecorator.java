/*
 * Calendar decorator that disables every day strictly after a given maximum date, so that date and
 * earlier days stay selectable.
 */
package com.alnotec.android.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

public class DisabledDayDecorator implements DayViewDecorator {
    private CalendarDay mMaxDate;

    public DisabledDayDecorator(Date maxDate) {
        // Converted once to a calendar day, so comparisons ignore the time of day held in maxDate.
        mMaxDate = CalendarDay.from(maxDate);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.isAfter(mMaxDate);
    }

    @Override public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
    }
}
