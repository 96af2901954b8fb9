// Stand-in for material-calendarview 1.x (com.prolificinteractive.materialcalendarview): the served
// 1.4.3 is built on the old support library (its pager extends support-v4 ViewPager), which no registry
// here serves, and 2.x has another API. What the decorators set for one day.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

public class DayViewFacade {
    boolean daysDisabled;
    Drawable selectionDrawable;
    Drawable backgroundDrawable;

    DayViewFacade() {
    }

    /** A disabled day cannot be selected. */
    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    /** Drawn behind the day while it is selected. */
    public void setSelectionDrawable(Drawable drawable) {
        this.selectionDrawable = drawable;
    }

    /** Drawn behind the day while it is not selected. */
    public void setBackgroundDrawable(Drawable drawable) {
        this.backgroundDrawable = drawable;
    }
}
