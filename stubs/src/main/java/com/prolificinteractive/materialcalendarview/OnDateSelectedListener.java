// Stand-in for material-calendarview 1.x (com.prolificinteractive.materialcalendarview): the served
// 1.4.3 is built on the old support library (its pager extends support-v4 ViewPager), which no registry
// here serves, and 2.x has another API. Told of each day the user taps.
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
