/*
 * A wrapper around a platform CalendarView that limits selection to a single month. setValue
 * stores the month and year in a default-locale Gregorian calendar, and refreshView sets the
 * view's minimum and maximum dates to that month's first and last day.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import com.alnotec.android.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ResyCalendarView extends FrameLayout {
    CalendarView mCalendarView;
    Calendar mCalendar;

    public ResyCalendarView(Context context) {
        super(context);
        init();
    }

    public ResyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResyCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_resy_calendar, this);
        mCalendarView = (CalendarView) findViewById(R.id.view_resy_calendar);
        mCalendar = new GregorianCalendar(Locale.getDefault());
    }

    public void setValue(int month, int year){
        // The month is 0-based as in java.util.Calendar, so 1 means February.
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.YEAR, year);
        refreshView();
    }

    private void refreshView(){
        // A clone is changed so that the day-of-month stored in mCalendar is left untouched.
        Calendar day = (Calendar) mCalendar.clone();
        day.set(Calendar.DAY_OF_MONTH, day.getActualMinimum(Calendar.DAY_OF_MONTH));
        mCalendarView.setMinDate(day.getTimeInMillis());
        // getActualMaximum follows the month and leap years: February in a leap year gives day 29.
        // The time of day is taken from mCalendar, which was created with the current time.
        day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        mCalendarView.setMaxDate(day.getTimeInMillis());
    }
}
