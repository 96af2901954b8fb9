/*
 * Calendar decorator that marks one date with an oval filled in the given color and installs it as
 * that day's selection drawable. The library asks shouldDecorate about each day and calls decorate
 * only for a match.
 */
package com.alnotec.android.calendar;

import android.graphics.drawable.GradientDrawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

public class EventDayDecorator implements DayViewDecorator {
    private GradientDrawable mBackgroundColor;
    private CalendarDay date;

    public EventDayDecorator(Date date, int color, int textColor) {
        mBackgroundColor = new GradientDrawable();
        mBackgroundColor.setShape(GradientDrawable.OVAL);
        mBackgroundColor.setCornerRadius(5.0f);

        mBackgroundColor.setColor(color);

        this.date = CalendarDay.from(date);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // CalendarDay equality compares year, month and day, so the time held in the constructor's
        // Date does not matter.
        return day.equals(date);
    }

    @Override public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(mBackgroundColor);
    }
}
