package com.alnotec.android.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Titles a calendar page with the month's full name and year, e.g. "March 2020".
 */
public class CalendarMonthFormatter implements TitleFormatter {
    @Override
    public CharSequence format(CalendarDay day) {
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day.getDate());
    }
}
