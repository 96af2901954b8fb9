/*
 * Shows a dialog of stacked month calendars running from today to the end of the booking lead
 * time, or to the latest event date if that is later, together with a weekday header, venue info,
 * a row of reservation and notification buttons and an event carousel for the chosen day. Callers
 * set the venue info, day, lead time, events and listener, then pass tables and event lists as
 * results arrive. A setTables call made before the view exists is stored and replayed by
 * updateCalendars once the layout is built. Picking a day reports a day string to the listener,
 * then either closes the dialog or clears the buttons and shows a progress bar until setTables is
 * called again. setTables builds reservation buttons from slots and one notification button per
 * service type, then merges the two lists by service type.
 */
package com.alnotec.android.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.calendar.DisabledDayDecorator;
import com.alnotec.android.calendar.EventDayDecorator;
import com.alnotec.android.calendar.TodayDayDecorator;
import com.alnotec.android.data.local.notification.NotificationKt;
import com.alnotec.android.data.remote.model.DateTimeUtilKt;
import com.alnotec.android.data.remote.model.notifications.NotificationConverterKt;
import com.alnotec.android.data.remote.model.notifications.NotifyItemRaw;
import com.alnotec.android.events.Event;
import com.alnotec.android.events.EventCarouselView;
import com.alnotec.android.events.EventClickListener;
import com.alnotec.android.models.ReservationDatesModel;
import com.alnotec.android.models.find.Slot;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.utils.DateFormatUtil;
import com.alnotec.android.utils.ServiceTypeUtil;
import com.alnotec.android.widgets.NotificationButton;
import com.alnotec.android.widgets.ReservationButton;
import com.alnotec.android.widgets.ResyTextView;
import com.alnotec.android.widgets.TypePriceView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.LocalDate;

public class ResyCalendarPicker extends ResyBaseDialogFragment {

    public static final String TAG = "ResyCalendarPicker";

    /**
     * The seven weekday header labels above all month views, filled by populateDays in the
     * locale's week order.
     */
    private TextView mDayOneTextView, mDayTwoTextView, mDayThreeTextView, mDayFourTextView, mDayFiveTextView, mDaySixTextView, mDaySevenTextView;
    /**
     * Number of days after today that stay selectable; updateCalendars adds it to today to get the
     * last enabled date, and the default is 10.
     */
    private int mLeadTime = 10;

    /**
     * Shared by every month view, so it must also keep the selection single across the separate
     * calendars.
     */
    private OnDateSelectedListener mCalendarDaySelectionListener = new OnDateSelectedListener() {
        @Override
        public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
            // The listener hears only selections, not deselections, and gets the date as a day
            // string from DateFormatUtil.
            if (selected && mListener != null) {
                mListener.onDateSelected(DateFormatUtil.getDayFromDate(date.getDate()));
            }
            // The dialog is dismissed whenever this flag is set, even when the callback reports a
            // deselection.
            if (mCloseOnSelected) {
                getDialog().dismiss();
            } else {
                // Clears the old day's buttons and shows the progress bar until the caller answers
                // with setTables for the new day.
                mReservationButtonLayout.removeAllViews();
                mProgressBar.setVisibility(View.VISIBLE);
                // Each month is its own MaterialCalendarView, so selections in the other months
                // are cleared by hand to keep one chosen day overall.
                int count = mCalendarContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (mCalendarContainer.getChildAt(i) != widget && mCalendarContainer.getChildAt(i) instanceof MaterialCalendarView) {
                        ((MaterialCalendarView) mCalendarContainer.getChildAt(i)).clearSelection();
                    }
                }
            }
        }
    };
    private LinearLayout mCalendarContainer, mReservationButtonLayout;
    private View mInfoLayout;
    private TextView mNameTextView, mCustomerCountTextView, mNoSlotsLabel;
    private TypePriceView mVenueInfoTextView;
    private String mRestaurantName, mCustomerCount, mType;
    private Venue mFinderResult;
    private int mPartySize, mPriceFactor;
    private String mDay;
    private ProgressBar mProgressBar;
    private View.OnClickListener mReservationListener;
    private NotificationButton.OnNotifyClicked mNotificationListener;
    private CalendarPickerListener mListener;
    private boolean mCloseOnSelected;

    /**
     * Parallel arrays of event dates and their hex colours; its dates can push the last shown
     * month past the lead time.
     */
    private ReservationDatesModel mEvents;

    /**
     * Event lists cached by day string, so updateCalendars can show the current day's events again
     * after the view is rebuilt.
     */
    Map<String, List<Event>> events = new HashMap<String, List<Event>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.picker_resy_calendar, container, false);
        mCalendarContainer = (LinearLayout) v.findViewById(R.id.calendar_container);

        mDayOneTextView = (TextView) v.findViewById(R.id.day_one);
        mDayTwoTextView = (TextView) v.findViewById(R.id.day_two);
        mDayThreeTextView = (TextView) v.findViewById(R.id.day_three);
        mDayFourTextView = (TextView) v.findViewById(R.id.day_four);
        mDayFiveTextView = (TextView) v.findViewById(R.id.day_five);
        mDaySixTextView = (TextView) v.findViewById(R.id.day_six);
        mDaySevenTextView = (TextView) v.findViewById(R.id.day_seven);

        View closeButton = v.findViewById(R.id.calendar_close_button);
        // The close button dismisses the whole dialog, the same as a day pick with
        // close-on-select.
        closeButton.setOnClickListener(view -> {
            getDialog().dismiss();
        });
        closeButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Gives the icon-only close button a spoken label for screen readers.
                info.setContentDescription(getString(R.string.accessibility_calendar_close_button));
            }
        });

        mInfoLayout = v.findViewById(R.id.calendar_info_container);
        mNameTextView = (TextView) v.findViewById(R.id.calendar_name_text);
        mCustomerCountTextView = (TextView) v.findViewById(R.id.calendar_customer_count_text);
        mVenueInfoTextView = (TypePriceView) v.findViewById(R.id.calendar_type_price_view);
        mReservationButtonLayout = (LinearLayout) v.findViewById(R.id.calendar_reservation_button_layout);
        mProgressBar = (ProgressBar) v.findViewById(R.id.calendar_progress_bar);
        // Tints the spinner white by multiplying its drawable's colours.
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        mNoSlotsLabel = (TextView) v.findViewById(R.id.calendar_no_slots_view);
        eventCarouselView = (EventCarouselView) v.findViewById(R.id.eventCarouselView);
        // Builds the month views now that the container exists; this also replays any setTables
        // call that came before the view.
        updateCalendars();

        return v;
    }

    public void setDayAndPartySize(String day, String partySize) {
        mDay = day;
        // The party size arrives as text and is parsed here, so a non-numeric value throws
        // NumberFormatException.
        mPartySize = Integer.parseInt(partySize);
        // Rebuilds the calendars for the new day; updateCalendars does nothing while the fragment
        // is not added.
        updateCalendars();
    }

    /**
     * Only stores the values; updateCalendars writes them into the info views the next time it
     * runs.
     */
    public void setVenueInfo(String restaurantName, String customerCount, String type, int priceFactor) {
        mRestaurantName = restaurantName;
        mCustomerCount = customerCount;
        mType = type;
        mPriceFactor = priceFactor;
    }

    /**
     * Stores the list under the given date, but the carousel is bound to the date in mDay, not to
     * this argument.
     */
    public void setHasEvents(String date, List<Event> eventList) {
        if (eventList == null) {
            // A null list is stored as an empty one, so a later lookup of the same day hides the
            // carousel instead of failing.
            eventList = Collections.emptyList();
        }
        events.put(date, eventList);
        if (!eventList.isEmpty()) {
            // Events count as content for the day, so the no-slots label is hidden; the null
            // checks cover calls made before onCreateView.
            if (mNoSlotsLabel != null) {
                mNoSlotsLabel.setVisibility(View.GONE);
            }
            showEvents(eventList, DateTimeUtilKt.getLocalDate(mDay));
        } else {
            if (eventCarouselView != null) {
                ViewGroup parent = (ViewGroup) eventCarouselView.getParent();
                // Animates the carousel leaving instead of letting the layout jump.
                TransitionManager.beginDelayedTransition(parent);
                eventCarouselView.setVisibility(View.GONE);
            }
        }
    }

    private void showEvents(List<Event> eventList, LocalDate date) {
        if (eventCarouselView != null) {
            ViewGroup parent = (ViewGroup) eventCarouselView.getParent();
            // The delayed transition animates whichever visibility change follows.
            TransitionManager.beginDelayedTransition(parent);
            if (eventList.size() > 0) {
                eventCarouselView.setVisibility(View.VISIBLE);
                eventCarouselView.bind(eventList, date);
            } else {
                eventCarouselView.setVisibility(View.GONE);
            }
            if (mListener != null) {
                // The picker listener is also an EventClickListener, so it takes carousel clicks
                // directly.
                eventCarouselView.setEventClickListener(mListener);
            }
        }
    }

    /**
     * With the view built, this rebuilds the button row at once; otherwise it only stores the
     * venue and listeners for updateCalendars to replay with mDay and mPartySize.
     */
    public void setTables(Venue venue, View.OnClickListener reservationListener, NotificationButton.OnNotifyClicked notificationClicked, String date, int partySize) {
        if (mInfoLayout != null) {
            mNoSlotsLabel.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mReservationButtonLayout.removeAllViews();
            List<ReservationButton> reservationButtons = new ArrayList<ReservationButton>();
            List<NotificationButton> notificationButtons = new ArrayList<NotificationButton>();

            // A null venue or a null slot list leaves the reservation list empty.
            ArrayList<Slot> tables = venue != null ? venue.getSlots() : null;
            if (tables != null) {
                int numTables = tables.size();
                ReservationButton reservationButton;
                String currentType;
                String lastType = "";
                for (int i = 0; i < numTables; i++) {
                    Slot table = tables.get(i);
                    // Slots marked as notifications get no reservation button; service types are
                    // offered for notification through notificationButtons instead.
                    if (!table.isNotification()) {
                        reservationButton = new ReservationButton(getActivity(), null);
                        currentType = ResyApplication.getInstance().getServiceTypeLabel(tables.get(i).getServicePeriod());
                        // Only the first slot of each service type shows the label
                        String label = currentType.equals(lastType) ? "" : currentType;
                        reservationButton.setTableInfo(tables.get(i), i, label, tables.get(i).getBadge());
                        reservationButton.setOnClickedListener(reservationListener);
                        reservationButtons.add(reservationButton);
                        lastType = currentType;
                    }
                }
            }

            // Service type ids are turned into strings so ServiceTypeUtil can sort them, then
            // parsed back to ints for labels and matching.
            if (venue != null && venue.getServiceTypes() != null) {
                List<String> serviceTypes = new ArrayList<>();
                int count = venue.getServiceTypes().length;
                for (int i = 0; i < count; i++) {
                    serviceTypes.add(String.valueOf(venue.getServiceTypes()[i]));
                }
                ServiceTypeUtil.orderServiceTypes(serviceTypes);
                NotificationButton notificationButton;
                // Saved notifications, read from the application, that may already cover this
                // venue, day, party size and service type.
                List<NotifyItemRaw> notifyList = ResyApplication.getInstance().getNotifications();
                int numServiceTypes = serviceTypes.size();
                for (int i = 0; i < numServiceTypes; i++) {
                    String type = serviceTypes.get(i);
                    notificationButton = new NotificationButton(getActivity());
                    notificationButton.setServiceType(type, ResyApplication.getInstance().getServiceTypeLabel(Integer.parseInt(type)));
                    notificationButton.setOnNotifyClicked(notificationClicked);
                    // Starts each button with no saved notification; a match below replaces it.
                    notificationButton.setNotify(null);
                    if (notifyList != null) {
                        for (NotifyItemRaw item : notifyList) {
                            boolean venueMatch = venue.getResyId() == item.getSpecs().getVenue_id();
                            boolean dateMatch = date.equals(item.getSpecs().getDay());
                            boolean partySizeMatch = partySize == item.getSpecs().getParty_size();
                            boolean typeMatch = Integer.valueOf(type).equals(item.getSpecs().getService_type_id());
                            // A saved notification counts only when venue id, day string, party
                            // size and service type all match; if several match, the last one in
                            // the list wins.
                            if (venueMatch && dateMatch && partySizeMatch && typeMatch) {
                                notificationButton.setNotify(NotificationKt.getNotify(NotificationConverterKt.convertNotification(item)));
                            }
                        }
                    }
                    notificationButtons.add(notificationButton);
                }
            }

            int numReservationButtons = reservationButtons.size();
            int numNotificationButtons = notificationButtons.size();
            // When only one kind of button exists, it is added in order with no merging.
            if (numReservationButtons == 0 && numNotificationButtons > 0) {
                for (int i = 0; i < numNotificationButtons; i++) {
                    NotificationButton notificationButton = notificationButtons.get(i);
                    mReservationButtonLayout.addView(notificationButton);
                }
            } else if (numNotificationButtons == 0 && numReservationButtons > 0) {
                for (int i = 0; i < numReservationButtons; i++) {
                    mReservationButtonLayout.addView(reservationButtons.get(i));
                }
            } else {
                // Reached when both lists have buttons or both are empty; with both empty the loop
                // below does nothing.
                int total = numReservationButtons + numNotificationButtons;

                int currentRIndex = 0;
                int currentNIndex = 0;

                // Hold the service type of the button at each cursor; each keeps its last value
                // once its list runs out.
                int currentRType = 0;
                int currentNType = 0;

                // Set only while no notification button has been placed and the next reservation
                // is after midnight; it makes the reservation go first even when the types differ.
                boolean afterMidnight = false;

                // Interleave notification buttons with reservation buttons, grouped by service type
                for (int i = 0; i < total; i++) {
                    // Each pass adds at most one button, or none when both cursors are spent, so
                    // the loop runs exactly total times. Example: reservations of types 2, 2, 3
                    // and notifications of types 2, 3 give R, R, N(2), R, N(3), with the last
                    // notification's label removed.
                    if (currentNIndex < notificationButtons.size()) {
                        currentNType = notificationButtons.get(currentNIndex).getServiceType();
                    }
                    if (currentRIndex < reservationButtons.size()) {
                        currentRType = reservationButtons.get(currentRIndex).getServiceType();
                        afterMidnight = currentNIndex == 0 && DateFormatUtil.isAfterMidnightReservation(reservationButtons.get(currentRIndex).getTime());
                    }
                    // A notification is placed as soon as the next reservation belongs to another
                    // service type, which puts each type's notification button after that type's
                    // reservations.
                    if (currentNType != currentRType && currentNIndex < notificationButtons.size() && !afterMidnight) {
                        mReservationButtonLayout.addView(notificationButtons.get(currentNIndex));
                    } else {
                        if (currentRIndex < reservationButtons.size()) {
                            mReservationButtonLayout.addView(reservationButtons.get(currentRIndex));
                            currentRIndex++;
                            // Skips the notification cursor advance below, because only a
                            // reservation was placed.
                            continue;
                        }
                        if (currentNIndex >= notificationButtons.size()) {
                            continue;
                        }
                        // Labels are dropped from notification buttons added once all reservations
                        // are placed, the case where a notification follows reservations of its
                        // own type.
                        notificationButtons.get(currentNIndex).removeLabel();
                        mReservationButtonLayout.addView(notificationButtons.get(currentNIndex));
                    }
                    currentNIndex++;
                }

                // The no-slots label appears only when there are no buttons and no events are
                // shown.
                if (total == 0 && eventCarouselView.getVisibility() != View.VISIBLE) {
                    mNoSlotsLabel.setVisibility(View.VISIBLE);
                }
                // Gives the first button in the row a left margin.
                View v = mReservationButtonLayout.getChildAt(0);
                if (v != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    v.setLayoutParams(layoutParams);
                    layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.spacing_16dp);
                }
            }
        } else {
            mFinderResult = venue;
            mReservationListener = reservationListener;
            mNotificationListener = notificationClicked;
        }
    }

    public void setCloseOnSelected(boolean closeOnSelected) {
        mCloseOnSelected = closeOnSelected;
    }

    public void setListener(CalendarPickerListener listener) {
        mListener = listener;
    }

    public void setEvents(ReservationDatesModel events) {
        mEvents = events;
    }

    public void setLocation(String location) {

    }

    public void setLeadTime(int leadtime) {
        mLeadTime = leadtime;
    }

    private boolean mDaysUpdated;

    private void updateCalendars() {
        if (!isAdded()) {
            return;
        }
        mCalendarContainer.removeAllViews();
        // One Calendar is reused for every step below, so it is reset to today before the month
        // loop.
        Calendar cal = GregorianCalendar.getInstance(Locale.getDefault());
        DateFormatSymbols dfs = DateFormatSymbols.getInstance(Locale.getDefault());
        String[] days = dfs.getShortWeekdays();
        // getShortWeekdays is indexed by Calendar day constants, Sunday being 1 and Saturday 7.
        populateDays(cal.getFirstDayOfWeek(), days);

        Date today = cal.getTime();

        int start = cal.get(Calendar.MONTH);
        int startYear = cal.get(Calendar.YEAR);

        // Moves cal to the last day of the lead time; with today the 25th of a 31-day month and a
        // lead time of 10, this gives the 4th of next month.
        cal.add(Calendar.DAY_OF_MONTH, mLeadTime);

        Date finish = cal.getTime();

        TodayDayDecorator todays = new TodayDayDecorator(getActivity(), DateFormatUtil.stripTimeFromDate(today));
        // This decorator keeps the lead-time end, because it gets that Date before finish may be
        // pushed later by event dates below.
        DisabledDayDecorator disabled = new DisabledDayDecorator(finish);

        // Pushes finish out to the latest event date, so months holding far-off events are still
        // built even though days after the lead time stay disabled.
        if (mEvents != null) {
            int length = mEvents.dateObjects.length;
            for (int i = 0; i < length; i++) {
                cal.setTime(mEvents.dateObjects[i]);
                Date nextDate = cal.getTime();
                if (nextDate.after(finish)) {
                    finish = mEvents.dateObjects[i];
                }
            }
        }

        ArrayList<DayViewDecorator> decorators = new ArrayList<>();
        decorators.add(todays);
        decorators.add(disabled);

        // eventBGColor, eventFontColor and dateObjects are read by the same index; an entry whose
        // background colour is null gets no event decorator.
        if (mEvents != null) {
            int length = mEvents.eventBGColor.length;
            for (int i = 0; i < length; i++) {
                if (mEvents.eventBGColor[i] != null) {
                    // The colours are stored without a leading hash, so one is added before
                    // parsing; an unparsable value makes Color.parseColor throw.
                    EventDayDecorator eventDecorator = new EventDayDecorator(mEvents.dateObjects[i], Color.parseColor("#" + mEvents.eventBGColor[i]), Color.parseColor("#" + mEvents.eventFontColor[i]));
                    decorators.add(eventDecorator);
                }
            }
        }

        // One month view is built for each month from today's to finish's, so this count plus one
        // views are added; the 25th to the 4th of next month gives 1, and so two months.
        int monthsBetweenDates = monthsBetweenDates(today, finish);

        cal.setTime(today);
        // The day is set to the 1st before the month changes, so moving from a long month to a
        // shorter one does not roll over.
        cal.set(Calendar.DAY_OF_MONTH, 1);

        int y = startYear;

        for (int i = 0; i <= monthsBetweenDates; i++) {
            int m = start + i;
            if (m > 12) {
                y = startYear + 1;
                m -= 12;
                cal.set(Calendar.YEAR, y);
            }
            cal.set(Calendar.MONTH, m);
            // Each month gets a centred name above it, because the calendar's own top bar is
            // hidden.
            mCalendarContainer.addView(generateMonthName(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())));
            // All month views share one decorator list, so today, the disabled days and the event
            // colours look the same across months.
            mCalendarContainer.addView(generateCalendar(m, y, decorators, today, finish));
        }

        mNameTextView.setText(mRestaurantName);
        mCustomerCountTextView.setText(mCustomerCount);
        mVenueInfoTextView.setTypeAndPrice(mType, mPriceFactor);

        // Replays a setTables call that came before the view existed, then shows the cached events
        // for the same day; the stored fields are cleared so the replay happens once.
        if (mFinderResult != null) {
            setTables(mFinderResult, mReservationListener, mNotificationListener, mDay, mPartySize);
            String day = mDay;
            setHasEvents(day, events.get(day));
            mFinderResult = null;
            mReservationListener = null;
            mNotificationListener = null;
        }
    }

    /**
     * One listener takes both day picks and carousel event clicks.
     */
    public interface CalendarPickerListener extends EventClickListener {
        void onDateSelected(String day);
    }

    /**
     * Counts calendar months from startDate's month to endDate's, whatever their days: Jan 20 to
     * Jan 30 gives 0, Jan 31 to Feb 3 gives 1. The caller builds one month view more than this result.
     */
    public int monthsBetweenDates(Date startDate, Date endDate) {

        Calendar start = Calendar.getInstance();
        start.setTime(startDate);

        Calendar end = Calendar.getInstance();
        end.setTime(endDate);

        // Twelve months per year of difference plus the month difference; December of one year to
        // January of the next gives 1 * 12 + 0 - 11 = 1.
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    private EventCarouselView eventCarouselView;

    /**
     * Sunday-first locales list Sunday to Saturday; any other first day gets a Monday-first header
     * with Sunday last.
     */
    private void populateDays(int startDay, String[] days) {
        if (!mDaysUpdated) {
            if (startDay == Calendar.SUNDAY) {
                mDayOneTextView.setText(days[1]);
                mDayTwoTextView.setText(days[2]);
                mDayThreeTextView.setText(days[3]);
                mDayFourTextView.setText(days[4]);
                mDayFiveTextView.setText(days[5]);
                mDaySixTextView.setText(days[6]);
                mDaySevenTextView.setText(days[7]);
            } else {
                mDayOneTextView.setText(days[2]);
                mDayTwoTextView.setText(days[3]);
                mDayThreeTextView.setText(days[4]);
                mDayFourTextView.setText(days[5]);
                mDayFiveTextView.setText(days[6]);
                mDaySixTextView.setText(days[7]);
                mDaySevenTextView.setText(days[1]);
            }
        }
    }

    /**
     * The application context is used for the view and its text appearance, so activity theme
     * attributes do not apply to it.
     */
    private View generateMonthName(String name) {
        ResyTextView textView = new ResyTextView(getActivity().getApplicationContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(name.toUpperCase(Locale.getDefault()));
        textView.setTextAppearance(getActivity().getApplicationContext(), R.style.ResyMediumBoldTextStyle);
        textView.setPadding(0, 0, 0, 0);
        return textView;
    }

    private MaterialCalendarView generateCalendar(int month, int year, ArrayList<DayViewDecorator> decorators, Date first, Date finish) {
        MaterialCalendarView calendar = new MaterialCalendarView(getActivity().getApplicationContext());
        // Blank weekday labels, because the shared header row above all months already shows them.
        calendar.setWeekDayLabels(new String[]{"", "", "", "", "", "", ""});
        calendar.setDateTextAppearance(R.style.CalendarTextAppearance);
        calendar.setSelectionColor(Color.WHITE);
        // Days outside the month's range still draw, and disabled days that carry a decorator are
        // shown as well.
        calendar.setShowOtherDates(MaterialCalendarView.SHOW_OUT_OF_RANGE | MaterialCalendarView.SHOW_DECORATED_DISABLED);
        calendar.setTopbarVisible(false);
        int height = Math.round(getResources().getDimension(R.dimen.reservation_button_height));
        // A negative top padding of one reservation-button height shifts the calendar grid up
        // inside its view.
        calendar.setPadding(0, -1 * height, 0, 0);
        Calendar startOfMonth = GregorianCalendar.getInstance(Locale.getDefault());
        startOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        startOfMonth.set(Calendar.YEAR, year);
        startOfMonth.set(Calendar.MONTH, month);
        // The month's limits come from the Calendar, so each month gets its real length; February
        // of a leap year gives 29.
        int minDay = startOfMonth.getActualMinimum(Calendar.DAY_OF_MONTH);
        int maxDay = startOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        startOfMonth.set(Calendar.DAY_OF_MONTH, minDay);
        // The first month starts at today instead of the 1st, so earlier days cannot be picked.
        if (startOfMonth.getTime().before(first)) {
            calendar.state().edit().setMinimumDate(first).commit();
        } else {
            calendar.state().edit().setMinimumDate(startOfMonth.getTime()).commit();
        }

        startOfMonth.set(Calendar.DAY_OF_MONTH, maxDay);

        // The last month ends at finish instead of its last day; earlier months keep their full
        // range.
        if (startOfMonth.getTime().after(finish)) {
            calendar.state().edit().setMaximumDate(finish).commit();
        } else {
            calendar.state().edit().setMaximumDate(startOfMonth.getTime()).commit();
        }

        if (decorators != null) {
            int length = decorators.size();
            for (int i = 0; i < length; i++) {
                calendar.addDecorator(decorators.get(i));
            }
        }
        // Every month view reports to the same listener, which clears selections in the other
        // months.
        calendar.setOnDateChangedListener(mCalendarDaySelectionListener);
        return calendar;
    }
}
