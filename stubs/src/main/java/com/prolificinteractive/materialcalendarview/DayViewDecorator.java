// Stand-in for material-calendarview 1.x (com.prolificinteractive.materialcalendarview): the served
// 1.4.3 is built on the old support library (its pager extends support-v4 ViewPager), which no registry
// here serves, and 2.x has another API. Decides which days it decorates, and how.
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
