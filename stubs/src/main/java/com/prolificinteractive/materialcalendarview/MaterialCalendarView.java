// Stand-in for material-calendarview 1.x (com.prolificinteractive.materialcalendarview): the served
// 1.4.3 is built on the old support library (its pager extends support-v4 ViewPager), which no registry
// here serves, and 2.x has another API. One month at a time: a title, a row of weekday labels and a grid
// of days. Days outside the minimum and maximum dates, or disabled by a decorator, cannot be picked; a
// tap on any other day selects it (one at a time) and tells the listener.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {
    /** Show the days before the minimum or after the maximum date (they stay disabled). */
    public static final int SHOW_OUT_OF_RANGE = 2;
    /** Show the days that a decorator disabled (they stay disabled). */
    public static final int SHOW_DECORATED_DISABLED = 4;

    private static final int WEEKS = 6;

    private final TextView title;
    private final TextView[] weekDayLabels = new TextView[7];
    private final TextView[][] dayViews = new TextView[WEEKS][7];
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final Calendar shownMonth = Calendar.getInstance();
    private State state = new State(null, null);
    private CalendarDay selected;
    private int showOtherDates = SHOW_DECORATED_DISABLED;
    /**
     * The library's default selection colour is the theme's accent colour; this stub starts at
     * gray until setSelectionColor is called.
     */
    private int selectionColor = Color.GRAY;
    private int dateTextAppearance;
    private TitleFormatter titleFormatter;
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        // The stub reads nothing from attrs, so mcv_ settings given in XML have no effect here;
        // the library applies them.
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics()));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        // The top bar holds only the title, with no previous and next arrows, and the stub has no
        // swiping between months; the library offers both, so here the user cannot change the
        // month.
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        LinearLayout labels = row(context);
        for (int i = 0; i < 7; i++) {
            weekDayLabels[i] = cell(context, labels, cellHeight);
            weekDayLabels[i].setText(shortWeekdays[weekday(i)]);
        }
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = row(context);
            for (int i = 0; i < 7; i++) {
                dayViews[week][i] = cell(context, row, cellHeight);
            }
        }
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(Context context, LinearLayout row, int height) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        row.addView(cell, new LayoutParams(0, height, 1f));
        return cell;
    }

    /** The Calendar weekday constant of column i, from the locale's first day of the week. */
    private int weekday(int column) {
        return (shownMonth.getFirstDayOfWeek() - 1 + column) % 7 + 1;
    }

    public void setWeekDayLabels(CharSequence[] labels) {
        for (int i = 0; i < 7 && i < labels.length; i++) {
            weekDayLabels[i].setText(labels[i]);
        }
    }

    public void setDateTextAppearance(int resId) {
        dateTextAppearance = resId;
        refresh();
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        refresh();
    }

    /** A sum of the SHOW_* flags. */
    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        refresh();
    }

    public void setTopbarVisible(boolean visible) {
        title.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleFormatter(TitleFormatter titleFormatter) {
        this.titleFormatter = titleFormatter;
        refresh();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        refresh();
    }

    public void removeDecorators() {
        decorators.clear();
        refresh();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the day of date without telling the listener; null clears the selection. */
    public void setSelectedDate(Date date) {
        setSelectedDate(CalendarDay.from(date));
    }

    public void setSelectedDate(CalendarDay day) {
        selected = day;
        refresh();
    }

    public void clearSelection() {
        setSelectedDate((CalendarDay) null);
    }

    /** Shows the next month, unless the maximum date is in the month shown. */
    public void goToNext() {
        if (state.maximumDate == null || monthIndex(shownMonth) < monthIndex(state.maximumDate)) {
            // The library animates its pager to the next month; here the grid is simply redrawn
            // for the new month.
            shownMonth.add(Calendar.MONTH, 1);
            refresh();
        }
    }

    public State state() {
        return state;
    }

    private static int monthIndex(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

    private static int monthIndex(CalendarDay day) {
        return day.getYear() * 12 + day.getMonth();
    }

    private void commit(State newState) {
        state = newState;
        // the month shown moves into the range
        if (state.minimumDate != null && monthIndex(shownMonth) < monthIndex(state.minimumDate)) {
            shownMonth.set(state.minimumDate.getYear(), state.minimumDate.getMonth(), 1);
        }
        if (state.maximumDate != null && monthIndex(shownMonth) > monthIndex(state.maximumDate)) {
            shownMonth.set(state.maximumDate.getYear(), state.maximumDate.getMonth(), 1);
        }
        refresh();
    }

    private void refresh() {
        if (title == null) {
            return;
        }
        CalendarDay first = CalendarDay.from(shownMonth);
        title.setText(titleFormatter != null ? titleFormatter.format(first)
                : new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(first.getDate()));
        Calendar day = (Calendar) shownMonth.clone();
        int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        day.add(Calendar.DAY_OF_MONTH, -offset);
        for (int week = 0; week < WEEKS; week++) {
            for (int i = 0; i < 7; i++) {
                bind(dayViews[week][i], CalendarDay.from(day), day.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH),
                        day.get(Calendar.DAY_OF_MONTH));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private void bind(TextView view, final CalendarDay day, boolean inMonth, int dayOfMonth) {
        if (dateTextAppearance != 0) {
            view.setTextAppearance(getContext(), dateTextAppearance);
        }
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                decorator.decorate(facade);
            }
        }
        boolean inRange = (state.minimumDate == null || !day.isBefore(state.minimumDate))
                && (state.maximumDate == null || !day.isAfter(state.maximumDate));
        // Days of neighbouring months are never shown here, whatever the flags, so the library's
        // SHOW_OTHER_MONTHS flag (1) has no effect.
        boolean shown = inMonth && (inRange ? !facade.daysDisabled || (showOtherDates & SHOW_DECORATED_DISABLED) != 0
                : (showOtherDates & SHOW_OUT_OF_RANGE) != 0);
        final boolean enabled = shown && inRange && !facade.daysDisabled;
        view.setText(shown ? String.valueOf(dayOfMonth) : "");
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
        boolean isSelected = shown && day.equals(selected);
        view.setSelected(isSelected);
        Drawable background = isSelected ? facade.selectionDrawable : shown ? facade.backgroundDrawable : null;
        if (isSelected && background == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(selectionColor);
            background = circle;
        }
        view.setBackground(background != null && background.getConstantState() != null
                ? background.getConstantState().newDrawable(getResources()) : background);
        view.setOnClickListener(enabled ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedDate(day);
                if (listener != null) {
                    listener.onDateSelected(MaterialCalendarView.this, day, true);
                }
            }
        } : null);
        view.setClickable(enabled);
    }

    /** The minimum and maximum selectable dates; changed through edit() and commit(). */
    public class State {
        private final CalendarDay minimumDate;
        private final CalendarDay maximumDate;

        private State(CalendarDay minimumDate, CalendarDay maximumDate) {
            this.minimumDate = minimumDate;
            this.maximumDate = maximumDate;
        }

        public StateBuilder edit() {
            return new StateBuilder(minimumDate, maximumDate);
        }
    }

    public class StateBuilder {
        private CalendarDay minimumDate;
        private CalendarDay maximumDate;

        private StateBuilder(CalendarDay minimumDate, CalendarDay maximumDate) {
            this.minimumDate = minimumDate;
            this.maximumDate = maximumDate;
        }

        public StateBuilder setMinimumDate(Date date) {
            minimumDate = CalendarDay.from(date);
            return this;
        }

        public StateBuilder setMaximumDate(Date date) {
            maximumDate = CalendarDay.from(date);
            return this;
        }

        public void commit() {
            MaterialCalendarView.this.commit(new State(minimumDate, maximumDate));
        }
    }
}
