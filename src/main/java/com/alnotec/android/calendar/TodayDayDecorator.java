/*
 * Calendar decorator that gives one day a background drawable, loaded once from resources and
 * reused for every match.
 */
package com.alnotec.android.calendar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.alnotec.android.R;

import java.util.Date;

public class TodayDayDecorator implements DayViewDecorator {
    private Drawable mBackgroundDrawable;
    private Date mToday;

    public TodayDayDecorator(Context context, Date today) {
        mBackgroundDrawable = ContextCompat.getDrawable(context, R.drawable.filter_curent_background);
        this.mToday = today;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Date.equals compares exact milliseconds, so this matches only when mToday carries the
        // same time of day as the Date that getDate returns for the calendar day.
        return mToday.equals(day.getDate());
    }

    @Override public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(mBackgroundDrawable);
    }
}
