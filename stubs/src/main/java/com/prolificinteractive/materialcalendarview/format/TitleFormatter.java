// Stand-in for material-calendarview 1.x (com.prolificinteractive.materialcalendarview): the served
// 1.4.3 is built on the old support library (its pager extends support-v4 ViewPager), which no registry
// here serves, and 2.x has another API. Gives the title shown above a month.
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface TitleFormatter {
    /** day is the first day of the month shown. */
    CharSequence format(CalendarDay day);
}
