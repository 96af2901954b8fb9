/*
 * A filter panel that swaps one area between a row of day choices, a month calendar and a row of
 * party sizes, and keeps which one is open in mCurrentState. Callers pass data through the setters
 * before opening a selector. Each show method closes the panel if its selector is already open,
 * and otherwise fills the row or calendar, sets visibility and tells the listener whether the
 * calendar is showing. A tap on an item highlights it, reports the chosen value through
 * OnFilterSelectedListener and then closes the panel through hideSelectors.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.calendar.CalendarMonthFormatter;
import com.alnotec.android.calendar.DisabledDayDecorator;
import com.alnotec.android.calendar.EventDayDecorator;
import com.alnotec.android.calendar.TodayDayDecorator;
import com.alnotec.android.models.CityResultsModel;
import com.alnotec.android.models.ConfigModel;
import com.alnotec.android.models.ReservationDatesModel;
import com.alnotec.android.utils.DateFormatUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class SearchFilterView extends FrameLayout {
    public static final String TAG = "SearchFilterView";
    private static final String LOCATION_ID_MAP_SEARCH = "locationIdMapSearch";

    /**
     * Only one selector is visible at a time. toggleCalendar sets STATE_TRANSITIONING just before
     * switching, so the show methods' "already open, so close" checks let the switch through.
     */
    private static final int STATE_CLOSED = 0;
    private static final int STATE_DAY = 1;
    private static final int STATE_CALENDAR = 2;
    private static final int STATE_PARTY_SIZE = 3;
    private static final int STATE_LOCATION = 4;
    private static final int STATE_TRANSITIONING = 5;

    /**
     * onCalenderStateChange receives true only when the month calendar opens, and false whenever
     * another selector opens or the panel closes.
     */
    public interface OnFilterSelectedListener {
        void onDaySelected(String date);
        void onPartySizeSelected(String seats);
        void onLocationSelected(String location);
        void onCalenderStateChange(boolean calenderOpen);
    }

    private LinearLayout mHorizontalLayout;
    private MaterialCalendarView mCalendar;
    private View mDayToggle;
    private View mCalendarToggle;

    private String[] mSeats;
    private ReservationDatesModel mDates;
    private ConfigModel.ConfigCalendarModel mCalendarModel;
    /**
     * Set only by setCalendar(ResultsCalendarModel), which also sets mLocationID to the map-search
     * key so that populateCalendar reads numDays from this model.
     */
    private CityResultsModel.ResultsCalendarModel mResultsCalendarModel;
    private String mLocationID;
    /**
     * Last date string given to showDateSelector. It marks the selected day item and calendar day,
     * and toggleCalendar reopens the day row with it.
     */
    private String mDate;

    private OnFilterSelectedListener mListener;

    /**
     * Remembers whether the calendar or the day row was last chosen, so that showDateSelector
     * reopens the same one.
     */
    private boolean mShowCalendar = false;

    private int mCurrentState;
    /**
     * Index of the highlighted child in mHorizontalLayout. It is set while a row is populated and
     * again on each tap.
     */
    private int mCurrentSelection;

    /**
     * Acts on selection events only, not on deselection. It turns the picked day into a day string
     * and closes the panel.
     */
    private OnDateSelectedListener mCalendarDaySelectionListener = new OnDateSelectedListener() {
        @Override
        public void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay calendarDay, boolean selected) {
            if (selected && mListener != null) {
                mListener.onDaySelected(DateFormatUtil.getDayFromDate(calendarDay.getDate()));
                hideSelectors();
            }
        }
    };

    /**
     * The tapped view's child index also serves as the index into mDates.dateObjects. This holds
     * because populateDaySelector adds one item per date, in array order, before it appends the
     * calendar toggle, and the toggle has its own click listener.
     */
    private OnClickListener mDaySelectionListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mCurrentSelection = mHorizontalLayout.indexOfChild(v);

            updateSelectedIndex();

            if (mListener != null) {
                mListener.onDaySelected(DateFormatUtil.getDayFromDate(mDates.dateObjects[mCurrentSelection]));
            }

            hideSelectors();
        }
    };

    /**
     * Uses the same child-index rule as the day row, here indexing mSeats in the order
     * populatePartySize added them.
     */
    private OnClickListener mPartySizeSelectionListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mCurrentSelection = mHorizontalLayout.indexOfChild(v);

            updateSelectedIndex();

            if (mListener != null) {
                mListener.onPartySizeSelected(mSeats[mCurrentSelection]);
            }

            hideSelectors();
        }
    };

    private OnClickListener mLocationSelectionListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    public SearchFilterView(final Context context) {
        super(context);
        init();
    }

    public SearchFilterView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchFilterView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Switches between the day row and the month calendar, and does nothing when neither is open.
     * Setting STATE_TRANSITIONING first stops the show method from treating the call as a second
     * tap and closing the panel.
     */
    public void toggleCalendar() {
        if (mCurrentState == STATE_DAY) {
            mShowCalendar = true;

            mCurrentState = STATE_TRANSITIONING;

            showCalendarSelector();
        }
        else if (mCurrentState == STATE_CALENDAR) {
            mShowCalendar = false;

            mCurrentState = STATE_TRANSITIONING;

            showDateSelector(mDate);
        }
    }

    public void setSeats(String[] seats) {
        mSeats = seats;
    }

    public void setDates(ReservationDatesModel dates) {
        mDates = dates;
    }

    /**
     * numDays in this model is a map keyed by location id, and populateCalendar looks it up with
     * mLocationID.
     */
    public void setCalendar(ConfigModel.ConfigCalendarModel calendar, String locationID) {
        mCalendarModel = calendar;

        mLocationID = locationID;
    }

    /**
     * A null model, or one with null numDays, is ignored, and any earlier model and location id
     * stay in place.
     */
    public void setCalendar(CityResultsModel.ResultsCalendarModel calendar) {
        if(calendar != null && calendar.numDays != null) {
            mResultsCalendarModel = calendar;

            mLocationID = LOCATION_ID_MAP_SEARCH;
        }
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        mListener = listener;
    }

    /**
     * The date is stored even when the call only closes the panel, so a later open uses it. A
     * second call while the day row or calendar is open closes the panel; otherwise the view that
     * was last chosen opens.
     */
    public void showDateSelector(String date) {
        mDate = date;

        if (mCurrentState == STATE_DAY || mCurrentState == STATE_CALENDAR) {
            hideSelectors();

            return;
        }

        if (mShowCalendar) {
            showCalendarSelector();
        }
        else {
            mCurrentState = STATE_DAY;

            populateDaySelector();

            // mDayToggle appears only with the calendar. In row mode, mCalendarToggle, the row's
            // last child, leads to the calendar.
            mDayToggle.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the calendar measured and holding its space in the
            // layout.
            mCalendar.setVisibility(View.INVISIBLE);
            mHorizontalLayout.setVisibility(View.VISIBLE);

            if (mListener != null) {
                mListener.onCalenderStateChange(false);
            }
        }
    }

    /**
     * Closes the panel if the day row or calendar is already open. Otherwise it sets the limits
     * and decorators, selects mDate and pages to its month.
     */
    public void showCalendarSelector() {
        if (mCurrentState == STATE_CALENDAR || mCurrentState == STATE_DAY) {
            hideSelectors();

            return;
        }

        mCurrentState = STATE_CALENDAR;

        populateCalendar();

        mDayToggle.setVisibility(View.VISIBLE);

        mCalendar.setVisibility(View.VISIBLE);
        mCalendar.setTitleFormatter(new CalendarMonthFormatter());
        // Time is stripped so that equals compares only the day against the parsed mDate. The
        // today marker is added only when the selected day is not today.
        Date today = DateFormatUtil.stripTimeFromDate(DateFormatUtil.getCurrentDate());
        Date date = DateFormatUtil.getDateFromFormat(mDate);
        if (!today.equals(date)) {
            mCalendar.addDecorator(new TodayDayDecorator(getContext(), DateFormatUtil.stripTimeFromDate(today)));
        }
        mCalendar.setSelectedDate(DateFormatUtil.getDateFromFormat(mDate));

        Calendar todayCal = GregorianCalendar.getInstance(Locale.getDefault());
        todayCal.getFirstDayOfWeek();
        todayCal.setTime(today);
        int todayMonth = todayCal.get(Calendar.MONTH);
        int todayYear = todayCal.get(Calendar.YEAR);
        todayCal.setTime(date);
        int month = todayCal.get(Calendar.MONTH) + 12 * (todayCal.get(Calendar.YEAR) - todayYear);

        // Pages forward once per month from today's month to the selected one. For example, today
        // in March and the selection in May gives two pages. A selection in a later year counts its
        // months on from twelve, so a December to January wrap pages exactly once.
        while (todayMonth < month) {
            month = month - 1;
            mCalendar.goToNext();
        }

        // The calendar takes the place of the row, which is removed from layout with GONE.
        mHorizontalLayout.setVisibility(View.GONE);

        if (mListener != null) {
            mListener.onCalenderStateChange(true);
        }
    }

    /**
     * A second call while party size is open closes the panel. Otherwise it builds the row with
     * seats highlighted and announces the expansion when the accessibility service is enabled.
     */
    public void showPartySizeSelector(String seats) {

        if (mCurrentState == STATE_PARTY_SIZE) {
            hideSelectors();

            return;
        }

        mCurrentState = STATE_PARTY_SIZE;

        populatePartySize(seats);

        mDayToggle.setVisibility(View.GONE);
        mCalendar.setVisibility(View.INVISIBLE);
        mHorizontalLayout.setVisibility(View.VISIBLE);

        if (ResyApplication.getInstance().isAccessServiceEnabled()) {
            mHorizontalLayout.announceForAccessibility(getContext().getString(R.string.accessibility_search_selector_party_expanded));
        }

        if (mListener != null) {
            mListener.onCalenderStateChange(false);
        }
    }

    /**
     * Uses the same open-or-close pattern as the party size selector, keyed on STATE_LOCATION.
     */
    public void showLocationSelector(String location) {
        if (mCurrentState == STATE_LOCATION) {
            hideSelectors();

            return;
        }

        mCurrentState = STATE_LOCATION;

        populateLocation(location);

        mDayToggle.setVisibility(View.GONE);
        mCalendar.setVisibility(View.INVISIBLE);
        mHorizontalLayout.setVisibility(View.VISIBLE);

        if (mListener != null) {
            mListener.onCalenderStateChange(false);
        }
    }

    /**
     * Resets to closed, hides all three views and always reports that the calendar is closed. The
     * party state is read before the reset so that the collapse announcement plays only when the
     * party row was open. The null checks let it run even if a view was not found.
     */
    public void hideSelectors() {
        boolean partySizeOpen = mCurrentState == STATE_PARTY_SIZE;
        mCurrentState = STATE_CLOSED;

        if (mDayToggle != null) {
            mDayToggle.setVisibility(View.GONE);
        }

        if (mCalendar != null) {
            mCalendar.setVisibility(View.INVISIBLE);
        }

        if (mHorizontalLayout != null) {
            if (partySizeOpen && ResyApplication.getInstance().isAccessServiceEnabled()) {
                mHorizontalLayout.announceForAccessibility(getContext().getString(R.string.accessibility_search_selector_party_collapsed));
            }
            mHorizontalLayout.setVisibility(View.GONE);
        }

        if (mListener != null) {
            mListener.onCalenderStateChange(false);
        }
    }

    /**
     * Inflates the layout into this view, finds the children, wires both toggles to toggleCalendar
     * and starts closed.
     */
    private void init() {
        inflate(getContext(), R.layout.view_search_filter, this);

        mHorizontalLayout = (LinearLayout)findViewById(R.id.search_filter_horizontal_layout);
        mCalendar = (MaterialCalendarView)findViewById(R.id.search_filter_calendar_view);

        mDayToggle = findViewById(R.id.search_filter_day_selector_toggle);

        mDayToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCalendar();
            }
        });

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so that populateDaySelector can append it to the row each
        // time. removeAllViews detaches it first, because a view that already has a parent cannot
        // be added again.
        mCalendarToggle = inflater.inflate(R.layout.calendar_toggle, null);

        mCalendarToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCalendar();
            }
        });

        // The listener is still null during construction, so this only sets the closed state and
        // visibility.
        hideSelectors();
    }

    /**
     * Clears and rebuilds the row with one item per date, each highlighted when its day string
     * equals mDate. Null or empty dates leave the row empty, with no toggle.
     */
    private void populateDaySelector() {
        mHorizontalLayout.removeAllViews();

        if (mDates == null || mDates.dateDayOfWeek.length <= 0) {
            return;
        }

        int daysLength = mDates.dateDayOfWeek.length;
        // The width is split evenly by integer division. For example, 700 pixels over 7 days gives
        // 100 each. Before layout, getWidth is 0, so every minimum width is 0.
        int dayWidth = getWidth() / daysLength;

        for (int index = 0; index < daysLength; index++) {
            // Only the first item is built with the flag set to true.
            FilterSelectionItem view = new FilterSelectionItem(getContext(), index == 0);
            view.setDisplayText(mDates.dateDayOfWeek[index], mDates.dateDays[index]);
            // Custom colors apply only to dates that have an event background color. The font
            // color is read at the same index.
            if (mDates.eventBGColor[index] != null) {
                view.setDisplayColors(mDates.eventBGColor[index], mDates.eventFontColor[index]);
            }
            view.setMinimumWidth(dayWidth);

            // STATE_SELECTED marks the item matching mDate and records it as the current selection.
            // STATE_CLEAR marks the rest.
            if (DateFormatUtil.getDayFromDate(mDates.dateObjects[index]).equals(mDate)) {
                view.setSelectedState(FilterSelectionItem.STATE_SELECTED);

                mCurrentSelection = index;
            }
            else {
                view.setSelectedState(FilterSelectionItem.STATE_CLEAR);
            }

            view.setOnClickListener(mDaySelectionListener);

            mHorizontalLayout.addView(view);
        }

        mHorizontalLayout.addView(mCalendarToggle);
    }

    /**
     * Limits the calendar to today through a maximum date. The maximum is numDays ahead, or the
     * latest reservation date if that is later. numDays defaults to 10; a config entry for
     * mLocationID takes precedence, and otherwise the results model's numDays string is parsed.
     * For example, numDays 30 gives today plus 30 days.
     */
    private void populateCalendar() {
        // Clears decorators from earlier openings so that they don't pile up.
        mCalendar.removeDecorators();
        mCalendar.setTitleFormatter(new CalendarMonthFormatter());

        Date current = DateFormatUtil.getCurrentDate();
        Calendar calendar = GregorianCalendar.getInstance();

        int numDays = 10;

        if(mCalendarModel != null && mCalendarModel.numDays.containsKey(mLocationID)) {
            numDays = mCalendarModel.numDays.get(mLocationID);
        }
        else if (mResultsCalendarModel != null && mLocationID.equals(LOCATION_ID_MAP_SEARCH)) {
            // Integer.parseInt throws NumberFormatException if the string is not a whole number.
            numDays = Integer.parseInt(mResultsCalendarModel.numDays);
        }

        calendar.add(Calendar.DAY_OF_MONTH, numDays);
        Date maxDate = calendar.getTime();

        // The decorator receives the numDays limit before the loop below can move maxDate later.
        mCalendar.addDecorator(new DisabledDayDecorator(maxDate));

        int dateObjectsLength = mDates.dateObjects.length;
        // Moves maxDate to any reservation date after it. For example, a limit in 10 days and a
        // date in 14 days give 14 days.
        for (int datesCount = 0; datesCount < dateObjectsLength; datesCount++) {
            calendar.setTime(mDates.dateObjects[datesCount]);

            if (calendar.getTime().after(maxDate)) {
                maxDate = mDates.dateObjects[datesCount];
            }
        }

        int lengthOfEventBGColor = mDates.eventBGColor.length;
        for (int index = 0; index < lengthOfEventBGColor; index++) {
            if (mDates.eventBGColor[index] != null) {
                // Color.parseColor gets the stored value with a "#" prefix and throws
                // IllegalArgumentException on a malformed value. The font color at the same index
                // must be present as well.
                EventDayDecorator eventDayDecorator = new EventDayDecorator(mDates.dateObjects[index],
                        Color.parseColor("#" + mDates.eventBGColor[index]),
                        Color.parseColor("#" + mDates.eventFontColor[index]));
                mCalendar.addDecorator(eventDayDecorator);
            }
        }

        calendar.setTime(current);

        // Applies both limits in a single state edit.
        mCalendar.state().edit().setMinimumDate(current).setMaximumDate(maxDate).commit();

        mCalendar.setOnDateChangedListener(mCalendarDaySelectionListener);
    }

    /**
     * One item per seat string, all of equal width. The item equal to seats is highlighted, and
     * its content description gets the selected suffix for screen readers. Null or empty mSeats
     * leaves the row empty.
     */
    private void populatePartySize(String seats) {
        mHorizontalLayout.removeAllViews();

        if (mSeats == null || mSeats.length <= 0) {
            return;
        }

        int partyLength = mSeats.length;
        int partyWidth = getWidth() / partyLength;

        for (int index = 0; index < partyLength; index++) {
            FilterSelectionItem view = new FilterSelectionItem(getContext());
            view.setMinimumWidth(partyWidth);
            view.setText(mSeats[index]);

            if (mSeats[index].equals(seats)) {
                view.setSelectedState(FilterSelectionItem.STATE_SELECTED);
                view.setContentDescription(mSeats[index] + view.getContext().getString(R.string.content_description_selected));

                mCurrentSelection = index;
            }
            else {
                view.setSelectedState(FilterSelectionItem.STATE_CLEAR);
            }

            view.setOnClickListener(mPartySizeSelectionListener);

            mHorizontalLayout.addView(view);
        }
    }

    private void populateLocation(String location) {}

    /**
     * Highlights only the child at mCurrentSelection and clears the rest. The instanceof check
     * skips the calendar toggle and any index past the last child, where getChildAt returns null.
     */
    private void updateSelectedIndex() {
        int numItems = mHorizontalLayout.getChildCount();

        if (mCurrentState == STATE_LOCATION) {
            numItems++;
        }

        for (int index = 0; index < numItems; index++) {
            int state = (index == mCurrentSelection) ? FilterSelectionItem.STATE_SELECTED : FilterSelectionItem.STATE_CLEAR;

            if (mHorizontalLayout.getChildAt(index) instanceof FilterSelectionItem) {
                ((FilterSelectionItem)mHorizontalLayout.getChildAt(index)).setSelectedState(state);
            }
        }
    }
}
